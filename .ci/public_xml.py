#!/usr/bin/env python3
"""Run from the project root after adding resources. Writes src/main/res/values/public.xml: every resource defined under src/main/res (and the cropper AAR's res, unpacked by the build) gets the id teacher R.java gives it."""
import re, os, glob, sys
root = sys.argv[1] if len(sys.argv) > 1 else '.'
src = open(os.path.join(root, 'src/main/java/com/pelvano/teacher/R.java'), encoding='utf-8').read()
ids = {}
for m in re.finditer(r'class (\w+) \{(.*?)\n\t\}', src, re.S):
    t, body = m.group(1), m.group(2)
    if t == 'styleable': continue
    for n, v in re.findall(r'(\w+)\s*=\s*(0x7f[0-9a-fA-F]{6})', body):
        ids[(t, n)] = v
res = os.path.join(root, 'src/main/res')
defined = set()
for f in glob.glob(res + '/*/*') + glob.glob(os.path.join(root, 'target/aar/cropper/res/*/*')):
    d = os.path.basename(os.path.dirname(f)).split('-')[0]
    name = os.path.splitext(os.path.basename(f))[0].split('.')[0]
    if d == 'values':
        x = open(f, encoding='utf-8').read()
        if os.path.basename(f) == 'public.xml': continue
        for tag, n in re.findall(r'<(string|color|dimen|style|attr|array|string-array|integer-array|item type="id")\s+name="([^"]+)"', x):
            t = {'string-array': 'array', 'integer-array': 'array', 'item type="id"': 'id'}.get(tag, tag)
            defined.add((t, n))
        defined.update(('id', n) for n in re.findall(r'<enum name="(\w+)"', x))
    else:
        defined.add((d, name))
        if d == 'layout' or d == 'menu':
            for n in re.findall(r'@\+id/(\w+)', open(f, encoding='utf-8').read()):
                defined.add(('id', n))
out = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
missing = []
for t, n in sorted(defined, key=lambda k: ids.get((k[0], k[1].replace('.', '_')), 'z')):
    k = (t, n.replace('.', '_'))
    if k in ids:
        out.append('    <public type="%s" name="%s" id="%s" />' % (t, n, ids[k]))
    else:
        missing.append('%s/%s' % (t, n))
out.append('</resources>')
open(os.path.join(res, 'values/public.xml'), 'w').write('\n'.join(out) + '\n')
if missing: print('not in R.java:', ' '.join(missing))

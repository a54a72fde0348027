#!/usr/bin/env bash
# The start command: the stand-in servers, then the app's launcher under Robolectric.
# Commands (see src/test/java/host/Start.java) come from the file named, or from standard input.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test
exec java -Djdk.net.hosts.file=stubs/data/hosts -Drobolectric.usePreinstrumentedJars=false \
    -cp "target/test-classes:target/classes:target/aar/monitor/classes.jar:$(cat target/classpath.txt)" host.Start "$@"

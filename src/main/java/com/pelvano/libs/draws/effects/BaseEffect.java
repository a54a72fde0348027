/*
 * Empty abstract base type for effects, with no members.
 */
package com.pelvano.libs.draws.effects;

public abstract class BaseEffect { //特效
	
}

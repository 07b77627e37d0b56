// Stand-in for DataFixerUpper's com.mojang.datafixers.types.Type: only what Faerithia calls, plain behaviour.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}

// Stand-in for Cobblemon's Pokémon entity.
package com.cobblemon.mod.common.entity.pokemon;

import net.minecraft.class_1297;
import net.minecraft.class_243;

public class PokemonEntity extends class_1297 {
    public PokemonEntity(class_243 pos) { super(pos); }
}

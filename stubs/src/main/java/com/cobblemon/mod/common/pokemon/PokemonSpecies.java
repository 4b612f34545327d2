// Stand-in for Cobblemon's species registry: the species the session registers.
package com.cobblemon.mod.common.pokemon;

import java.util.ArrayList;
import java.util.Collection;

public final class PokemonSpecies {
    public static final PokemonSpecies INSTANCE = new PokemonSpecies();
    private final Collection<Species> species = new ArrayList<>();

    public Collection<Species> getSpecies() { return species; }
}

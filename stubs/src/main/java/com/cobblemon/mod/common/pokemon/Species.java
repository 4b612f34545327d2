// Stand-in for Cobblemon's species: a name and its forms.
package com.cobblemon.mod.common.pokemon;

import java.util.List;

public record Species(String name, List<FormData> forms) {
}

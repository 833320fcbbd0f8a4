// Stand-in for Minecraft's SharedSuggestionProvider: suggests ids for the typed remainder; not the real class.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public class SharedSuggestionProvider {
    public static CompletableFuture<Suggestions> m_82957_(Stream<ResourceLocation> ids, SuggestionsBuilder builder) {
        String typed = builder.getRemaining();
        // Matches only at the start of the full id or its path, unlike Minecraft, which also
        // matches after an underscore.
        ids.filter(id -> id.toString().startsWith(typed) || id.m_135815_().startsWith(typed))
                .forEach(id -> builder.suggest(id.toString()));
        return builder.buildFuture();
    }
}

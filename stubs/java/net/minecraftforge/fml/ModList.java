// Stand-in for Forge's ModList: which mods are loaded; not the real class.
package net.minecraftforge.fml;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    /** Host side: boot adds the loaded mod. */
    public final Set<String> loaded = new HashSet<>(List.of("minecraft", "forge", "twilightforest"));

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }
}

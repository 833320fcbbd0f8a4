// Stand-in for Forge's FMLPaths: folders under the game directory; not the real enum.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR("config");

    /** Host side: set at boot. */
    public static Path gameDir = Path.of(".");
    private final String folder;

    FMLPaths(String folder) {
        this.folder = folder;
    }

    public Path get() {
        return gameDir.resolve(folder);
    }
}

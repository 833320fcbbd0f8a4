// Stand-in for Forge's ForgeRegistries: the entity types of vanilla and Twilight Forest that the stand-in knows; not the real class.
package net.minecraftforge.registries;

import java.util.List;
import java.util.function.BiFunction;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import twilightforest.entity.boss.Lich;
import twilightforest.entity.monster.LichMinion;

public class ForgeRegistries {
    /**
     * Holds only the types listed below, most as plain Mob or Entity; the Forge registry holds
     * every vanilla and mod entity type, each with its own class.
     */
    public static final ForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>();

    static {
        entity("minecraft:player", MobCategory.MISC, ServerPlayer::new);
        entity("minecraft:item", MobCategory.MISC, Entity::new);
        for (String id : List.of("zombie", "skeleton", "spider", "creeper", "enderman", "witch", "slime", "blaze",
                "husk", "stray", "drowned", "pillager")) {
            entity("minecraft:" + id, MobCategory.MONSTER, Mob::new);
        }
        for (String id : List.of("pig", "cow", "sheep", "chicken", "wolf", "rabbit")) {
            entity("minecraft:" + id, MobCategory.CREATURE, Mob::new);
        }
        entity("minecraft:bat", MobCategory.AMBIENT, Mob::new);
        entity("minecraft:squid", MobCategory.WATER_CREATURE, Mob::new);
        entity("twilightforest:lich", MobCategory.MONSTER, Lich::new);
        entity("twilightforest:lich_minion", MobCategory.MONSTER, LichMinion::new);
    }

    private static <T extends Entity> void entity(String id, MobCategory category,
            BiFunction<EntityType<T>, Level, T> factory) {
        ResourceLocation key = new ResourceLocation(id);
        ENTITY_TYPES.register(key, new EntityType<>(key, category, factory));
    }
}

// Stand-in for Minecraft's EntityType: an id, a category and a factory; not the real class.
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.function.BiFunction;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    private final ResourceLocation id;
    private final MobCategory category;
    private final BiFunction<EntityType<T>, Level, T> factory;

    public EntityType(ResourceLocation id, MobCategory category, BiFunction<EntityType<T>, Level, T> factory) {
        this.id = id;
        this.category = category;
        this.factory = factory;
    }

    public MobCategory m_20674_() {
        return category;
    }

    public T m_20615_(Level level) {
        return factory.apply(this, level);
    }

    public String m_20675_() {
        return "entity." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    public static Optional<EntityType<?>> m_20632_(String id) {
        if (!ResourceLocation.m_135830_(id)) return Optional.empty();
        return Optional.ofNullable(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(id)));
    }

    /**
     * Gives the id, such as minecraft:zombie, where Minecraft's EntityType gives its description
     * id, such as entity.minecraft.zombie.
     */
    @Override
    public String toString() {
        return id.toString();
    }
}

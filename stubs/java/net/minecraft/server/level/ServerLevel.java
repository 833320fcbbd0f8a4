// Stand-in for Minecraft's ServerLevel: a list of entities that ticks; not the real class.
package net.minecraft.server.level;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel extends Level {
    /** Host side: every entity in the level. */
    public final List<Entity> entities = new CopyOnWriteArrayList<>();
    /** Host side: told a line whenever an entity enters or leaves. */
    public Consumer<String> log = line -> {};

    public boolean m_7967_(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.add(entity);
        log.accept(String.format("+ %s joined at %.1f %.1f %.1f", entity, entity.m_20185_(), entity.m_20186_(), entity.m_20189_()));
        return true;
    }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        return entities.stream().filter(e -> e != except && box.contains(e.position()) && filter.test(e)).toList();
    }

    public Entity m_8791_(UUID id) {
        return entities.stream().filter(e -> e.m_20148_().equals(id)).findFirst().orElse(null);
    }

    public DifficultyInstance m_6436_(BlockPos pos) {
        return new DifficultyInstance();
    }

    /** Host side: one game tick of every entity, then the removed ones leave. */
    public void tick() {
        for (Entity entity : entities) entity.tick();
        for (Entity entity : entities) {
            if (entity.removed && entities.remove(entity)) log.accept("- " + entity + " left");
        }
    }
}

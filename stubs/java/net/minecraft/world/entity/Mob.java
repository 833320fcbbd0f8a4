// Stand-in for Minecraft's Mob: a living entity with a target; not the real class.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public class Mob extends LivingEntity {
    private LivingEntity target;
    public boolean persistenceRequired;

    public Mob(EntityType<?> type, Level level) {
        super(type, level);
    }

    public LivingEntity m_5448_() {
        return target;
    }

    public void m_6710_(LivingEntity newTarget) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, newTarget);
        MinecraftForge.EVENT_BUS.post(event);
        target = event.getNewTarget();
    }

    public Object m_6518_(ServerLevel level, DifficultyInstance difficulty, MobSpawnType reason, Object groupData,
            CompoundTag tag) {
        return groupData;
    }

    public void m_21530_() {
        persistenceRequired = true;
    }

    /** Spawn particles in the game; nothing to show here. */
    public void m_21373_() {
    }
}

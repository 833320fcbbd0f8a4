// Stand-in for Minecraft's LivingEntity: an entity with health that can be hurt and die; not the real class.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEvent;

public class LivingEntity extends Entity {
    /** Host side: ticks a dead entity stays in the level. */
    private static final int DEATH_TICKS = 20;

    public float health = 20;
    private int deathTime;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public boolean m_6084_() {
        return !removed && health > 0;
    }

    /** Host side: an attack that the mod's events may cancel or soften. */
    public boolean hurt(DamageSource source, float amount) {
        if (!m_6084_() || MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source))) return false;
        LivingDamageEvent damage = new LivingDamageEvent(this, source, amount);
        MinecraftForge.EVENT_BUS.post(damage);
        health = Math.max(0, health - damage.getAmount());
        return true;
    }

    @Override
    public void m_6074_() {
        health = 0;
    }

    @Override
    public void tick() {
        if (m_6084_()) {
            MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this));
        } else if (++deathTime >= DEATH_TICKS) {
            removed = true;
        }
        super.tick();
    }
}

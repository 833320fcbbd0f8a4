/*
 * Replaces the Lich boss's own minion spawns with guards of configured types and keeps those
 * guards tied to their lich. onEntityJoin cancels a native minion and spawns a guard marked in
 * persistent data with a guard flag and an owner UUID. The other handlers recognize guards by
 * these tags and recognize liches by class name. The attack, damage and targeting handlers block
 * fighting between a guard and any lich, and between guards with the same owner. A check once per
 * second makes each owned guard take its lich's target, teleport back when too far away, and die
 * when the lich is dead or has been missing for more than 60 checks.
 */
package com.beldano.lichsummon.event;

import com.beldano.lichsummon.config.ModConfig;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 核心逻辑：
 * <ul>
 *   <li>{@link EntityJoinLevelEvent}：暮色原生的 LichMinion 生成时，取消它，
 *       改用配置里随机挑一种生物作为女巫的召唤体；</li>
 *   <li>{@link LivingAttackEvent}/{@link LivingDamageEvent}：召唤体与女巫互相攻击、
 *       或同主人召唤体互相攻击时直接取消；</li>
 *   <li>{@link LivingChangeTargetEvent}：召唤体想锁定女巫或同主人召唤体时清空；
 *       女巫想锁定召唤体时清空（同队不互攻）；</li>
 *   <li>周期性 tick：女巫追踪目标时召唤体也跟上；女巫死亡或长时间不在时召唤体自毁。</li>
 * </ul>
 */
public final class LichSummonEvents {
    /**
     * Shared by the random type choice and the teleport offsets.
     */
    private static final Random RANDOM = new Random();

    /** 女巫召唤体最大跟随距离(格),超过则传送到女巫身边 */
    private static final double FOLLOW_RANGE = 48.0;
    /** 寻找女巫与统计召唤体数量的范围(格) */
    private static final double GUARD_SCAN_RANGE = 32.0;
    /** 女巫不存在时累计多少次检查（每秒一次）后召唤体自毁 */
    private static final int MISSING_KILL_CHECKS = 60;

    /**
     * Counts consecutive checks in which the owner was not found; stored in the guard's persistent
     * data next to the guard tags.
     */
    private static final String MISSING_CHECKS = "lich_controller.missing";

    private LichSummonEvents() {
    }

    // -------- 配置加载 --------

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        // Until this runs the type list is empty, so onEntityJoin leaves native minions alone.
        ModConfig.load();
    }

    // -------- 召唤 --------

    /** 判断实体是否是女巫本体。暮色用类名区分。 */
    public static boolean isLich(Entity entity) {
        if (entity == null) return false;
        String name = entity.getClass().getName();
        // Exact class-name comparison, so a subclass with another name is not treated as a lich.
        return "twilightforest.entity.boss.Lich".equals(name)
                || "twilightforest.entity.boss.LichEntity".equals(name);
    }

    /** 判断实体是否是暮色原生的 LichMinion */
    public static boolean isNativeLichMinion(Entity entity) {
        if (entity == null) return false;
        String name = entity.getClass().getName();
        return "twilightforest.entity.monster.LichMinion".equals(name)
                || "twilightforest.entity.monster.LichMinionEntity".equals(name);
    }

    /** 判断实体上是否打了女巫召唤体的标记 */
    public static boolean isGuard(Entity entity) {
        // Checks the flag that spawnGuard writes.
        return entity != null && entity.getPersistentData().m_128471_(ModConfig.NBT_GUARD);
    }

    /** 读取召唤体绑定的女巫 UUID */
    private static UUID guardOwner(Entity entity) {
        CompoundTag tag = entity.getPersistentData();
        // Checks that the key exists before reading, so guards spawned without an owner return
        // null.
        return tag.m_128403_(ModConfig.NBT_OWNER) ? tag.m_128342_(ModConfig.NBT_OWNER) : null;
    }

    /** 判断两个生物是否属于同一个女巫阵营。 */
    private static boolean isFriend(LivingEntity entity, LivingEntity other) {
        // Any lich counts as a friend, whoever owns the guard. Two guards are friends only when
        // both have the same non-null owner, so a guard without an owner is a friend of no guard.
        if (isLich(other)) return true;
        if (isGuard(other)) {
            UUID a = guardOwner(entity);
            UUID b = guardOwner(other);
            return a != null && a.equals(b);
        }
        return false;
    }

    /**
     * 在位置 {@code pos} 生成一个随机召唤体。
     * 同时根据 {@code ownerLich} 把召唤体和女巫关联起来供后续清理。
     *
     * @return 成功生成则返回新生物,否则 null
     */
    public static Mob spawnGuard(ServerLevel level, BlockPos pos, LivingEntity ownerLich) {
        String typeId = randomType();
        // An empty type list means no guard can be spawned.
        if (typeId == null) return null;
        return spawnGuard(level, pos, ownerLich, typeId);
    }

    /**
     * 在指定位置生成一个指定类型的召唤体。
     */
    public static Mob spawnGuard(ServerLevel level, BlockPos pos, LivingEntity ownerLich, String typeId) {
        EntityType<?> type = ModConfig.getType(typeId);
        // An invalid or unregistered id spawns nothing.
        if (type == null) return null;

        Entity entity = type.m_20615_(level);
        // Entity types that do not create a Mob are dropped without being added to the level.
        if (!(entity instanceof Mob mob)) return null;

        // 初始化生成、放到方块中心并设为常驻
        mob.m_6518_(level, level.m_6436_(pos), MobSpawnType.MOB_SUMMONED, null, null);
        // Centers the mob on the block: pos (10, 64, -3) gives (10.5, 64, -2.5).
        mob.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        mob.m_21530_();

        // 标记为召唤体;标记都存在 persistent data 里
        CompoundTag tag = mob.getPersistentData();
        tag.m_128379_(ModConfig.NBT_GUARD, true);
        // Without an owner, the tick handler returns early for this guard and it never follows
        // anyone or self-destructs.
        if (ownerLich != null) tag.m_128362_(ModConfig.NBT_OWNER, ownerLich.m_20148_());

        // The tags are written before the mob joins the level, so listeners reacting to the join
        // already see it as a guard.
        level.m_7967_(mob);
        return mob;
    }

    /** config 里随机挑一个 ID */
    private static String randomType() {
        List<String> types = ModConfig.all();
        if (types.isEmpty()) return null;
        // Uniform pick over the entries, so a duplicated id is chosen more often.
        return types.get(RANDOM.nextInt(types.size()));
    }

    /** 找到指定位置附近的女巫（读取主人用）。 */
    public static LivingEntity findNearestLich(ServerLevel level, BlockPos center, double radius) {
        // The search area is a box grown by radius around the block, not a sphere.
        List<Entity> entities = level.m_6249_(null, new AABB(center).m_82400_(radius),
                LichSummonEvents::isLich);
        double best = Double.MAX_VALUE;
        LivingEntity result = null;
        for (Entity e : entities) {
            // Squared distance to the block center, used only for comparison.
            double d = e.m_20238_(center.m_252807_());
            if (d < best) {
                best = d;
                result = (LivingEntity) e;
            }
        }
        return result;
    }

    /**
     * 反射读 LichMinion 的公开 master 字段,避免编译期依赖。
     * 读到女巫就返回,否则返回 null。
     */
    private static LivingEntity readLichMaster(Entity minion) {
        try {
            // getField finds only public fields, including inherited ones; a missing field throws
            // and is caught below.
            Field masterField = minion.getClass().getField("master");
            Object value = masterField.get(minion);
            // A null or non-lich master returns null, so the caller falls back to the nearby
            // search.
            if (value instanceof LivingEntity master && isLich(master)) return master;
        } catch (ReflectiveOperationException ignored) {
            // 类结构不符合预期,算了
        }
        return null;
    }

    /** 统计女巫身边自己召唤的召唤体数量。 */
    private static int countGuards(ServerLevel level, LivingEntity lich, double radius) {
        // Only guards inside this box around the lich count toward the limit.
        AABB box = new AABB(lich.m_20183_()).m_82400_(radius);
        int count = 0;
        for (Entity e : level.m_6249_(null, box, LichSummonEvents::isGuard)) {
            UUID owner = guardOwner(e);
            if (owner != null && owner.equals(lich.m_20148_())) count++;
        }
        return count;
    }

    // -------- 召唤逻辑：暮色原生 LichMinion 生成时取消并替换 --------

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        Level level = event.getLevel();
        if (level.m_5776_()) return;

        if (!isNativeLichMinion(event.getEntity())) return;
        // When replacement is off or the list is empty, the native minion spawns normally.
        if (ModConfig.isEmpty() || !ModConfig.replaceNativeMinions()) return;

        if (!(level instanceof ServerLevel serverLevel)) return;

        Entity minion = event.getEntity();
        BlockPos pos = minion.m_20183_();
        LivingEntity lich = readLichMaster(minion);

        // 如果 LichMinion 没提供主人,从附近 32 格找一个
        if (lich == null) {
            lich = findNearestLich(serverLevel, pos, GUARD_SCAN_RANGE);
        }
        // With no lich found, the native minion is kept.
        if (lich == null) return;

        // 检查召唤体数量上限
        int maxGuards = ModConfig.maxGuardsPerLich();
        // At the limit the minion is cancelled and nothing replaces it: with max 9 and 9 owned
        // guards nearby, no new guard appears.
        if (maxGuards > 0 && countGuards(serverLevel, lich, GUARD_SCAN_RANGE) >= maxGuards) {
            // 数量满了,取消召唤但不替换
            event.setCanceled(true);
            return;
        }

        // 取消暮色原生 LichMinion
        event.setCanceled(true);

        // 在同一位置生成配置里的随机召唤体
        Mob guard = spawnGuard(serverLevel, pos, lich);
        // If spawning fails, the native minion is still cancelled, so nothing appears.
        if (guard != null) {
            // 让新生物立刻锁定女巫的目标
            LivingEntity target = lich instanceof Mob lm ? lm.m_5448_() : null;
            // The isFriend check stops the guard from locking onto any lich or onto a guard with
            // the same owner.
            if (target != null && target.m_6084_() && !isFriend(guard, target)) {
                guard.m_6710_(target);
            }
            guard.m_21373_();
        }
    }

    // -------- 友军过滤：召唤体不打女巫，不打同主人召唤体 --------

    private static boolean isFriendlyFire(DamageSource source, LivingEntity hurt) {
        Entity attacker = source.m_7639_();
        // Damage without a causing entity never counts as friendly fire.
        if (attacker == null) return false;
        if (isGuard(hurt) && isLich(attacker)) return true;
        if (isLich(hurt) && isGuard(attacker)) return true;
        if (isGuard(hurt) && isGuard(attacker)) {
            UUID a = guardOwner(hurt);
            UUID b = guardOwner(attacker);
            // Guards hurt each other only when owners differ or are missing.
            return a != null && a.equals(b);
        }
        return false;
    }

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        if (isFriendlyFire(event.getSource(), event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (isFriendlyFire(event.getSource(), event.getEntity())) {
            // Uses the same test to zero any such damage that reaches this stage.
            event.setAmount(0f);
        }
    }

    @SubscribeEvent
    public static void onChangeTarget(LivingChangeTargetEvent event) {
        LivingEntity mob = event.getEntity();
        LivingEntity newTarget = event.getNewTarget();
        // Only new targets are filtered; clearing a target always passes.
        if (newTarget == null) return;

        // Guards drop any lich or same-owner guard as a target, and liches drop any guard, whoever
        // owns it.
        if (isGuard(mob) && isFriend(mob, newTarget)) {
            event.setNewTarget(null);
        } else if (isLich(mob) && isGuard(newTarget)) {
            event.setNewTarget(null);
        }
    }

    // -------- 每 tick 维护：召唤体跟随 + 自毁 --------

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (!(entity instanceof Mob mob)) return;
        if (!isGuard(mob) || mob.m_9236_().m_5776_()) return;

        // 降低 tick 频率,每秒处理一次
        if (mob.f_19797_ % 20 != 0) return;

        CompoundTag tag = mob.getPersistentData();
        // Guards without an owner skip all upkeep and never self-destruct.
        if (!tag.m_128403_(ModConfig.NBT_OWNER)) return;

        if (!(mob.m_9236_() instanceof ServerLevel level)) return;
        UUID ownerId = tag.m_128342_(ModConfig.NBT_OWNER);

        Entity ownerEntity = level.m_8791_(ownerId);
        // A lich that is found but not alive kills the guard at once. A lich that is not found
        // only advances the missing counter.
        boolean ownerDead = ownerEntity instanceof LivingEntity le && !le.m_6084_();
        if (!(ownerEntity instanceof Mob lich) || !isLich(lich) || !lich.m_6084_()) {
            // 女巫不在了
            if (ownerDead) {
                mob.m_6074_();
                return;
            }
            // With checks once per second, the guard dies on the 61st missing check in a row,
            // since 61 > 60.
            int missing = tag.m_128451_(MISSING_CHECKS) + 1;
            tag.m_128405_(MISSING_CHECKS, missing);
            if (missing > MISSING_KILL_CHECKS) {
                mob.m_6074_();
            }
            return;
        }

        // 存在就清除计时
        if (tag.m_128441_(MISSING_CHECKS)) tag.m_128473_(MISSING_CHECKS);

        // 锁定女巫刚锁定的目标
        LivingEntity lichTarget = lich.m_5448_();
        LivingEntity current = mob.m_5448_();
        // Each check replaces the guard's own target choice with the lich's target, unless that
        // target is a friend.
        if (lichTarget != null && lichTarget.m_6084_()
                && !isFriend(mob, lichTarget) && current != lichTarget) {
            mob.m_6710_(lichTarget);
            // The target is read again because the change-target handler above can clear it.
            current = mob.m_5448_();
        }
        // 召唤体当前目标如果是自己人,就清空
        if (current != null && isFriend(mob, current)) {
            mob.m_6710_(null);
        }

        // 距离过远就传送到女巫附近
        double distSq = mob.m_20280_(lich);
        // Compares squared distances: 48 × 48 = 2304, so the guard teleports once it is more than
        // 48 blocks from the lich.
        if (distSq > FOLLOW_RANGE * FOLLOW_RANGE) {
            // 传送到女巫身边水平 ±1 格内
            mob.m_6021_(lich.m_20185_() + (RANDOM.nextDouble() * 2 - 1), lich.m_20186_(),
                    lich.m_20189_() + (RANDOM.nextDouble() * 2 - 1));
        }
    }
}

/*
 * Checks the guards the mod gives a Lich, whether spawned by the lichsummon summon command or by
 * replacing a lich_minion. A guard belongs to the Lich whose m_20148_ value is stored under
 * ModConfig.NBT_OWNER. Guards and their Lich take no damage from each other, but still hurt the
 * player and other Liches' guards. A guard stays with its Lich and dies soon after the Lich is
 * gone. After each test the config and the player's health are reset.
 */
package com.beldano.lichsummon;

import static com.beldano.lichsummon.Booted.GAME;
import static com.beldano.lichsummon.Booted.chat;
import static com.beldano.lichsummon.Booted.summon;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldano.lichsummon.config.ModConfig;
import com.beldano.lichsummon.event.LichSummonEvents;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import twilightforest.entity.boss.Lich;
import twilightforest.entity.monster.LichMinion;

/** Each test works far from the others' Liches: the world is shared. */
class LichGuardsTest {
    /**
     * Puts back the three-mob list, replacement on and the limit of 9, and the player's 20 health,
     * because every test shares them.
     */
    @AfterEach
    void reset() throws Exception {
        Booted.resetConfig();
        GAME.player.health = 20;
    }

    /**
     * A guard matches when isGuard accepts it and its owner entry equals this Lich's m_20148_
     * value; the order follows GAME.level.entities, so index 0 is the first matching entity in
     * that list.
     */
    private static List<Mob> guardsOf(Lich lich) {
        return GAME.level.entities.stream()
                .filter(e -> LichSummonEvents.isGuard(e) && lich.m_20148_().equals(e.getPersistentData().m_128342_(ModConfig.NBT_OWNER)))
                .map(e -> (Mob) e).toList();
    }

    /** A Lich at x 64 0 with guards spawned by the command from where it stands. */
    private static Lich lichWithGuards(int x, int guards) throws Exception {
        Lich lich = summon("twilightforest:lich", x);
        // The player is moved to the Lich's x before the command, because the command looks for a
        // Lich near the player; minecraft:pig is the guard type.
        GAME.player.m_6034_(x, 64, 0);
        GAME.run("lichsummon summon minecraft:pig " + guards);
        return lich;
    }

    private static void seconds(int n) {
        // Twenty level ticks per second asked for, so seconds(60) runs 1200 ticks.
        for (int i = 0; i < n * 20; i++) GAME.level.tick();
    }

    @Test
    void summonSpawnsGuardsForTheNearestLich() throws Exception {
        GAME.player.m_6034_(3000, 64, 0);
        // No Lich exists near x 3000 yet, so the command fails before any guard is spawned.
        assertEquals(List.of("! There is no Lich within 64 blocks"), chat("lichsummon summon"));
        Lich lich = lichWithGuards(3010, 3);
        // The bare name zombie is accepted; with the 3 pigs this Lich now has 5 guards.
        assertEquals(List.of("Summoned 2 guards for the Lich"), chat("lichsummon summon zombie 2"));
        // With no type and no count, one guard is summoned, which brings the total to 6.
        assertEquals(List.of("Summoned 1 guards for the Lich"), chat("lichsummon summon"));
        List<Mob> guards = guardsOf(lich);
        assertEquals(6, guards.size());
        // The first guard's m_20185_ value equals the Lich's m_20183_().m_123341_() plus 0.5.
        assertEquals(lich.m_20183_().m_123341_() + 0.5, guards.get(0).m_20185_());
        // The sixth guard came from the command that gave no type, so its type was taken from the
        // configured list, which holds no pig.
        assertTrue(ModConfig.all().contains(guards.get(5).type.toString()));

        for (String id : ModConfig.all()) ModConfig.remove(id);
        // With the list emptied, a bare summon gives its own error instead of a guard.
        assertEquals(List.of("! The Lich's summon list is empty; add a mob first"), chat("lichsummon summon"));
    }

    @Test
    void lichMinionsAreReplacedByConfiguredGuards() throws Exception {
        Lich lich = summon("twilightforest:lich", 4000);
        // The Lich's m_6710_ is set to the player first, so the test can check that the replacing
        // guard gets the same player from m_5448_.
        lich.m_6710_(GAME.player);
        Mob guard = summon("twilightforest:lich_minion", 4005);
        assertFalse(guard instanceof LichMinion);
        assertTrue(ModConfig.all().contains(guard.type.toString()));
        assertEquals(List.of(guard), guardsOf(lich));
        assertSame(GAME.player, guard.m_5448_());

        // The minion's master counts even beyond the 32 blocks searched.
        LichMinion minion = (LichMinion) EntityType.m_20632_("twilightforest:lich_minion").get().m_20615_(GAME.level);
        // The minion's master is set by hand and it is placed 100 blocks from the Lich. m_7967_
        // then returns false, yet the Lich now counts 2 guards, so the minion was swapped for a
        // guard even at that range.
        minion.master = lich;
        minion.m_6034_(4100, 64, 0);
        assertFalse(GAME.level.m_7967_(minion));
        assertEquals(2, guardsOf(lich).size());

        // At x 4500 the minion is kept as it is. With replace set to false it is kept even next to
        // the Lich at 4005.
        assertInstanceOf(LichMinion.class, summon("twilightforest:lich_minion", 4500));
        chat("lichsummon replace false");
        assertInstanceOf(LichMinion.class, summon("twilightforest:lich_minion", 4005));
        chat("lichsummon replace true");

        GAME.player.m_6034_(4000, 64, 0);
        // Eight more pigs are asked for on top of 2 guards, which exceeds the limit of 9. After
        // that a minion summoned next to the Lich is refused outright, and the entity count stays
        // the same.
        GAME.run("lichsummon summon minecraft:pig 8");
        int before = GAME.level.entities.size();
        assertEquals(List.of("! Unable to summon twilightforest:lich_minion"), chat("summon twilightforest:lich_minion 4005 64 0"));
        assertEquals(before, GAME.level.entities.size());
    }

    @Test
    void guardsAndTheirLichDoNotHurtEachOther() throws Exception {
        Lich lich = lichWithGuards(5000, 2);
        Mob a = guardsOf(lich).get(0);
        Mob b = guardsOf(lich).get(1);
        // A guard of a second Lich 200 blocks away, used to show that guards of different Liches
        // can hurt each other.
        Mob stranger = guardsOf(lichWithGuards(5200, 1)).get(0);

        // hurt returns false and health stays at 20 for damage from Lich to guard, from guard to
        // Lich and from guard to guard.
        assertFalse(a.hurt(new DamageSource(lich), 5));
        assertFalse(lich.hurt(new DamageSource(a), 5));
        assertFalse(a.hurt(new DamageSource(b), 5));
        // Posting the damage event directly shows the mod setting its amount to 0 between two
        // guards of one Lich.
        LivingDamageEvent damage = new LivingDamageEvent(a, new DamageSource(b), 5);
        MinecraftForge.EVENT_BUS.post(damage);
        assertEquals(0, damage.getAmount());
        assertEquals(20, a.health);
        assertEquals(20, lich.health);

        // The player and the other Lich's guard each lose the full 5, going from 20 to 15.
        assertTrue(GAME.player.hurt(new DamageSource(a), 5));
        assertEquals(15, GAME.player.health);
        assertTrue(stranger.hurt(new DamageSource(a), 5));
        assertEquals(15, stranger.health);
    }

    @Test
    void guardsAndTheirLichDoNotTargetEachOther() throws Exception {
        Lich lich = lichWithGuards(6000, 2);
        Mob a = guardsOf(lich).get(0);
        Mob b = guardsOf(lich).get(1);
        Lich otherLich = lichWithGuards(6200, 1);
        Mob stranger = guardsOf(otherLich).get(0);

        // The value set with m_6710_ is read back from m_5448_. It stays null for another Lich,
        // for a fellow guard, and for this Lich aimed at another Lich's guard. A guard aimed at
        // another Lich's guard keeps it.
        a.m_6710_(otherLich);
        assertNull(a.m_5448_());
        a.m_6710_(b);
        assertNull(a.m_5448_());
        lich.m_6710_(stranger);
        assertNull(lich.m_5448_());
        a.m_6710_(stranger);
        assertSame(stranger, a.m_5448_());
    }

    @Test
    void guardsFollowTheirLichAndDieWithoutIt() throws Exception {
        Lich lich = lichWithGuards(7000, 1);
        Mob guard = guardsOf(lich).get(0);
        lich.m_6710_(GAME.player);
        // The guard is moved 100 blocks away. After one second it has the Lich's m_5448_ value and
        // an m_20280_ of at most 2 to the Lich.
        guard.m_6034_(7100, 64, 0);
        seconds(1);
        assertSame(GAME.player, guard.m_5448_());
        assertTrue(guard.m_20280_(lich) <= 2);

        // One second after the Lich's m_6074_, the guard's m_6084_ is false.
        lich.m_6074_();
        seconds(1);
        assertFalse(guard.m_6084_());

        // This Lich is created but never added to the level. Its guard still passes m_6084_ after
        // 60 seconds (1200 ticks) and fails it by 61.
        Lich absent = (Lich) lich.type.m_20615_(GAME.level);
        Mob orphan = LichSummonEvents.spawnGuard(GAME.level, new BlockPos(7400, 64, 0), absent, "minecraft:pig");
        seconds(60);
        assertTrue(orphan.m_6084_());
        seconds(1);
        assertFalse(orphan.m_6084_());
    }
}

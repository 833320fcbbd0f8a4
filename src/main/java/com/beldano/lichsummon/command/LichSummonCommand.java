/*
 * Builds the operator-only /lichsummon command tree, which needs permission level 2, and routes
 * each subcommand to its handler. The add, remove, list and replace subcommands read or change the
 * summon list in ModConfig. The gui subcommand sends a packet that tells the calling player's
 * client to open the selector screen. The summon subcommand finds a lich through LichSummonEvents
 * and spawns guards beside it.
 */
package com.beldano.lichsummon.command;

import com.beldano.lichsummon.config.ModConfig;
import com.beldano.lichsummon.event.LichSummonEvents;
import com.beldano.lichsummon.network.PacketHandler;
import com.beldano.lichsummon.network.S2COpenGui;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.network.PacketDistributor;

/**
 * Full {@code /lichsummon} command tree. Requires permission level 2.
 *
 * <pre>
 *   /lichsummon gui
 *   /lichsummon add &lt;modId:entityId&gt;
 *   /lichsummon remove &lt;modId:entityId&gt;
 *   /lichsummon list
 *   /lichsummon summon [entityId [count]]
 *   /lichsummon replace &lt;true|false&gt;
 * </pre>
 */
public final class LichSummonCommand {

    /**
     * Suggestions are rebuilt on every request from PacketHandler.collectMobTypes(), and each id
     * is parsed as a ResourceLocation. The argument uses StringArgumentType.string(), where
     * unquoted input cannot contain ':', so namespaced ids must be typed in quotes.
     */
    private static final SuggestionProvider<CommandSourceStack> SUGGEST_TYPES =
            (ctx, builder) -> SharedSuggestionProvider.m_82957_(
                    PacketHandler.collectMobTypes().stream().map(ResourceLocation::new), builder);

    /**
     * Holds only static members, so it is never instantiated.
     */
    private LichSummonCommand() {}

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Registration happens once per command dispatcher, from LichSummonMod's
        // RegisterCommandsEvent listener.
        dispatcher.register(
                Commands.m_82127_("lichsummon")
                        .requires(src -> src.m_6761_(2))
                        .then(Commands.m_82127_("gui")
                                .executes(ctx -> openGui(ctx.getSource())))
                        .then(Commands.m_82127_("add")
                                .then(Commands.m_82129_("type", StringArgumentType.string())
                                        .suggests(SUGGEST_TYPES)
                                        .executes(ctx -> add(ctx.getSource(),
                                                StringArgumentType.getString(ctx, "type")))))
                        .then(Commands.m_82127_("remove")
                                .then(Commands.m_82129_("type", StringArgumentType.string())
                                        .suggests(SUGGEST_TYPES)
                                        .executes(ctx -> remove(ctx.getSource(),
                                                StringArgumentType.getString(ctx, "type")))))
                        .then(Commands.m_82127_("list")
                                .executes(ctx -> list(ctx.getSource())))
                        .then(Commands.m_82127_("summon")
                                .executes(ctx -> summon(ctx.getSource(), null, 1))
                                .then(Commands.m_82129_("type", StringArgumentType.string())
                                        .suggests(SUGGEST_TYPES)
                                        .executes(ctx -> summon(ctx.getSource(),
                                                StringArgumentType.getString(ctx, "type"), 1))
                                        .then(Commands.m_82129_("count", IntegerArgumentType.integer(1, 64))
                                                .executes(ctx -> summon(ctx.getSource(),
                                                        StringArgumentType.getString(ctx, "type"),
                                                        IntegerArgumentType.getInteger(ctx, "count"))))))
                        .then(Commands.m_82127_("replace")
                                .then(Commands.m_82129_("value", StringArgumentType.word())
                                        .executes(ctx -> {
                                            String v = StringArgumentType.getString(ctx, "value");
                                            // "true" and "on" match in any case, and "1" matches
                                            // exactly. Any other word, such as "yes", turns
                                            // replacement off rather than being rejected.
                                            boolean on = "true".equalsIgnoreCase(v)
                                                    || "on".equalsIgnoreCase(v) || "1".equals(v);
                                            ModConfig.setReplaceNative(on);
                                            // The second argument is true, so the feedback is also
                                            // sent to other operators and the server log.
                                            ctx.getSource().m_288197_(
                                                    () -> Component.m_237115_(on
                                                            ? "lich_controller.command.replace_on"
                                                            : "lich_controller.command.replace_off"),
                                                    true);
                                            // Returns 0 whichever value was set.
                                            return 0;
                                        }))));
    }

    /**
     * m_81375_ throws CommandSyntaxException when the source is not a player, for example the
     * console, so the command fails before any packet is sent.
     */
    private static int openGui(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        // The packet goes only to this player, whose client then opens the screen.
        PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new S2COpenGui());
        source.m_288197_(() -> Component.m_237115_("lich_controller.command.gui_opened"), false);
        return 1;
    }

    private static int add(CommandSourceStack source, String type) {
        // ModConfig.add's boolean result chooses between broadcast success feedback and an error
        // message. The command returns 0 in both cases.
        if (ModConfig.add(type)) {
            source.m_288197_(() -> Component.m_237110_("lich_controller.command.added", type), true);
        } else {
            source.m_81352_(Component.m_237110_("lich_controller.command.invalid", type));
        }
        return 0;
    }

    private static int remove(CommandSourceStack source, String type) {
        // An error is shown when ModConfig.remove reports the id was not removed.
        if (ModConfig.remove(type)) {
            source.m_288197_(() -> Component.m_237110_("lich_controller.command.removed", type), true);
        } else {
            source.m_81352_(Component.m_237110_("lich_controller.command.not_found", type));
        }
        return 0;
    }

    /**
     * Returns the number of configured ids, or 0 when the list is empty.
     */
    private static int list(CommandSourceStack source) {
        if (ModConfig.isEmpty()) {
            source.m_288197_(() -> Component.m_237115_("lich_controller.command.list_empty"), false);
            return 0;
        }
        source.m_288197_(() -> Component.m_237115_("lich_controller.command.list_header"), false);
        for (String id : ModConfig.all()) {
            source.m_288197_(() -> Component.m_237113_("  - " + id), false);
        }
        return ModConfig.all().size();
    }

    private static int summon(CommandSourceStack source, String type, int count) {
        // The checks run in order: the level, then a lich within 64 blocks, then a non-empty
        // config. The config check applies only when no type was given, because only then does
        // spawnGuard pick from ModConfig.
        ServerLevel level = source.m_81372_();
        if (level == null) {
            source.m_81352_(Component.m_237115_("lich_controller.command.need_server"));
            return 0;
        }
        // Rounds the source position down to the block that contains it.
        BlockPos here = BlockPos.m_274446_(source.m_81371_());
        LivingEntity lich = LichSummonEvents.findNearestLich(level, here, 64.0);
        if (lich == null) {
            source.m_81352_(Component.m_237115_("lich_controller.command.no_lich"));
            return 0;
        }
        if (type == null && ModConfig.isEmpty()) {
            source.m_81352_(Component.m_237115_("lich_controller.command.no_config"));
            return 0;
        }
        int spawned = 0;
        // Each attempt may return null, and only non-null mobs are counted. For example, with
        // count 5 and two failed spawns, the command reports and returns 3.
        for (int i = 0; i < count; i++) {
            Mob mob = type == null ? LichSummonEvents.spawnGuard(level, lich.m_20183_(), lich)
                    : LichSummonEvents.spawnGuard(level, lich.m_20183_(), lich, type);
            if (mob != null) spawned++;
        }
        // An effectively final copy is needed so the feedback lambda can capture the count.
        int totalSpawned = spawned;
        source.m_288197_(() -> Component.m_237110_("lich_controller.command.summoned", totalSpawned), true);
        return spawned;
    }
}

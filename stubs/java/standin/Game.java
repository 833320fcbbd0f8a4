// Stand-in for the game and Forge's loader: boots the mod, runs the server, the console and the client window; not the real game.
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.Timer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class Game {
    private static final IntegerArgumentType COORDINATE = IntegerArgumentType.integer(-30_000_000, 30_000_000);
    private static final int SCALE = 2;

    public final ServerLevel level = new ServerLevel();
    public final ServerPlayer player;
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    private Game() {
        player = (ServerPlayer) ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("player")).m_20615_(level);
    }

    /** What Forge and the game do at start: load the mod, set it up, make the world and start the server. */
    public static Game boot(Path gameDir) throws Exception {
        FMLPaths.gameDir = gameDir;
        ClassLoader loader = Game.class.getClassLoader();
        URL toml = loader.getResource("META-INF/mods.toml");
        if (toml == null) throw new IllegalStateException("No META-INF/mods.toml on the class path");
        String modsToml;
        try (InputStream in = toml.openStream()) {
            modsToml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher modId = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(modsToml);
        if (!modId.find()) throw new IllegalStateException("mods.toml names no modId");
        // Unlike Forge, which finds @Mod classes by scanning each mod jar's annotations, this
        // walks the folder holding META-INF and constructs the first class whose @Mod id matches
        // the modId in mods.toml.
        constructMod(Path.of(toml.toURI()).getParent().getParent(), modId.group(1), loader);
        ModList.get().loaded.add(modId.group(1));
        // Posted once, synchronously on this thread, whereas Forge dispatches this setup event to
        // mods in parallel on worker threads.
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLCommonSetupEvent());
        for (String namespace : List.of("minecraft", modId.group(1))) {
            // Only en_us from these two namespaces is read, with no language choice and no other
            // mods' files, unlike the game's language loading.
            try (InputStream in = loader.getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
                if (in == null) continue;
                Map<String, String> entries = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                        new TypeToken<Map<String, String>>() {}.getType());
                Component.LANGUAGE.putAll(entries);
            }
        }
        Game game = new Game();
        game.player.m_6034_(0, 64, 0);
        game.level.m_7967_(game.player);
        // The client's player is the server's own player object here, whereas the game keeps a
        // separate client-side player entity.
        Minecraft.m_91087_().player = game.player;
        game.registerHostCommands();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(game.dispatcher));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent());
        return game;
    }

    private static void constructMod(Path root, String modId, ClassLoader loader) throws Exception {
        List<Path> classes;
        try (Stream<Path> files = Files.walk(root)) {
            classes = files.filter(f -> f.toString().endsWith(".class")).toList();
        }
        for (Path file : classes) {
            String name = root.relativize(file).toString().replace(File.separatorChar, '.');
            Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()), false, loader);
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                type.getDeclaredConstructor().newInstance();
                return;
            }
        }
        throw new IllegalStateException("No class annotated @Mod(\"" + modId + "\") beside META-INF/mods.toml");
    }

    /** The player's command source, at the player's permission level, where the player stands. */
    public CommandSourceStack source() {
        return new CommandSourceStack(level, player.position(), player.permissionLevel, player);
    }

    /** Runs a chat command, without its slash, for the player. */
    public int run(String command) throws CommandSyntaxException {
        return dispatcher.execute(command, source());
    }

    private void registerHostCommands() {
        // Unlike vanilla /summon, this needs no permission level, takes the type as one word and
        // whole-number coordinates with no relative ~ forms, and takes no NBT.
        dispatcher.register(Commands.m_82127_("summon")
                .then(Commands.m_82129_("entity", StringArgumentType.word())
                        .executes(ctx -> summon(ctx, ctx.getSource().m_81371_()))
                        .then(Commands.m_82129_("x", COORDINATE)
                                .then(Commands.m_82129_("y", COORDINATE)
                                        .then(Commands.m_82129_("z", COORDINATE)
                                                .executes(ctx -> summon(ctx, new Vec3(
                                                        IntegerArgumentType.getInteger(ctx, "x"),
                                                        IntegerArgumentType.getInteger(ctx, "y"),
                                                        IntegerArgumentType.getInteger(ctx, "z")))))))));
        // Unlike vanilla /kill, which takes a target selector and kills the sender when given
        // none, this takes an entity type id and kills each living entity of that type, needing no
        // permission level.
        dispatcher.register(Commands.m_82127_("kill")
                .then(Commands.m_82129_("entity", StringArgumentType.word()).executes(this::kill)));
    }

    private static EntityType<?> entityType(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        String id = StringArgumentType.getString(ctx, "entity");
        return EntityType.m_20632_(id).orElseThrow(() -> new CommandSyntaxException("Unknown entity: " + id));
    }

    private int summon(CommandContext<CommandSourceStack> ctx, Vec3 pos) throws CommandSyntaxException {
        EntityType<?> type = entityType(ctx);
        Entity entity = type.m_20615_(level);
        entity.m_6034_(pos.x, pos.y, pos.z);
        if (!level.m_7967_(entity)) {
            ctx.getSource().m_81352_(Component.m_237113_("Unable to summon " + type));
            return 0;
        }
        ctx.getSource().m_288197_(() -> Component.m_237113_("Summoned new " + entity), true);
        return 1;
    }

    private int kill(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        EntityType<?> type = entityType(ctx);
        int killed = 0;
        for (Entity entity : level.entities) {
            if (entity.type == type && entity instanceof LivingEntity living && living.m_6084_()) {
                living.m_6074_();
                killed++;
            }
        }
        int count = killed;
        ctx.getSource().m_288197_(() -> Component.m_237113_("Killed " + count + " " + type), true);
        return killed;
    }

    /** A console line: a command, or, ending in a Tab, a request for suggestions. */
    private void console(String line) {
        try {
            if (line.endsWith("\t")) {
                String typed = line.substring(0, line.length() - 1);
                System.out.println("Suggestions: " + String.join(", ", dispatcher.suggest(typed, source())));
            } else if (!line.isBlank()) {
                run(line);
            }
        } catch (CommandSyntaxException e) {
            System.out.println(e.getMessage());
        }
    }

    /** The server thread: queued work, then a tick of the level, 20 times a second. */
    private void serve(BlockingQueue<Runnable> tasks) {
        while (true) {
            long next = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(50);
            try {
                for (Runnable task; (task = tasks.poll()) != null; ) task.run();
                level.tick();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            try {
                TimeUnit.NANOSECONDS.sleep(next - System.nanoTime());
            } catch (InterruptedException stop) {
                return;
            }
        }
    }

    public static void main(String[] args) throws Exception {
        Game game = boot(Path.of("run"));
        game.player.chatListener = line -> System.out.println("[chat] " + line);
        game.level.log = line -> System.out.println("[world] " + line);
        BlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();
        boolean window = !GraphicsEnvironment.isHeadless();
        NetworkEvent.serverThread = tasks::add;
        // Without a window, client-side packet work runs on the server thread, whereas the game
        // always keeps a separate client thread.
        NetworkEvent.clientThread = window ? EventQueue::invokeLater : tasks::add;
        Thread server = new Thread(() -> game.serve(tasks), "Server thread");
        server.setDaemon(true);
        server.start();
        if (window) EventQueue.invokeLater(Game::openWindow);
        System.out.println("Config: " + FMLPaths.CONFIGDIR.get().resolve("lich_controller.json").toAbsolutePath());
        System.out.println("Type commands such as /lichsummon list, summon twilightforest:lich or kill <entity>;"
                + " end a line with Tab for suggestions.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String command = line.startsWith("/") ? line.substring(1) : line;
            tasks.add(() -> game.console(command));
        }
        if (window) return;
        CountDownLatch done = new CountDownLatch(1);
        tasks.add(done::countDown);
        done.await();
        server.interrupt();
    }

    /** The client window: the open screen at GUI scale 2, else an empty game view. */
    private static void openWindow() {
        Minecraft client = Minecraft.m_91087_();
        JPanel view = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                Graphics2D g2 = (Graphics2D) g.create();
                g2.scale(SCALE, SCALE);
                GuiGraphics gui = new GuiGraphics(g2);
                Screen screen = client.f_91080_;
                Point mouse = getMousePosition();
                if (screen == null) gui.m_280509_(0, 0, Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT, 0xFF1F2A1F);
                else screen.m_88315_(gui, mouse == null ? -1 : mouse.x / SCALE, mouse == null ? -1 : mouse.y / SCALE, 0);
                g2.dispose();
            }
        };
        view.setPreferredSize(new Dimension(Minecraft.GUI_WIDTH * SCALE, Minecraft.GUI_HEIGHT * SCALE));
        view.setFocusable(true);
        view.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                int button = e.getButton() == MouseEvent.BUTTON3 ? 1 : e.getButton() == MouseEvent.BUTTON2 ? 2 : 0;
                if (client.f_91080_ != null) client.f_91080_.m_6375_((double) e.getX() / SCALE, (double) e.getY() / SCALE, button);
            }
        });
        view.addMouseWheelListener(e -> {
            if (client.f_91080_ != null) client.f_91080_.m_6050_((double) e.getX() / SCALE, (double) e.getY() / SCALE, -e.getWheelRotation());
        });
        view.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                if (client.f_91080_ != null) client.f_91080_.keyTyped(e.getKeyChar());
            }
        });
        JFrame frame = new JFrame("Lich Controller - game stand-in");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(view);
        frame.pack();
        frame.setVisible(true);
        view.requestFocusInWindow();
        new Timer(50, e -> view.repaint()).start();
    }
}

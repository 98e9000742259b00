// Stand-in host: loads the mod as Forge does, keeps the game's server and client side and reads one command a line.
package host;

import com.bk.arts.art.StanceTracker;
import com.bk.arts.client.PiercerBlade;
import com.bk.arts.registry.ArtItems;
import com.mojang.blaze3d.platform.InputConstants;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.lwjgl.glfw.GLFW;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.MixinEnvironment;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public final class Host {
    private static final Map<String, Integer> KEYS = Map.of("v", GLFW.GLFW_KEY_V, "forward", GLFW.GLFW_KEY_W,
            "back", GLFW.GLFW_KEY_S, "left", GLFW.GLFW_KEY_A, "right", GLFW.GLFW_KEY_D);
    private static final Map<String, Integer> BUTTONS = Map.of("attack", GLFW.GLFW_MOUSE_BUTTON_LEFT,
            "use", GLFW.GLFW_MOUSE_BUTTON_RIGHT, "mouse4", GLFW.GLFW_MOUSE_BUTTON_4);
    private static final Item WEAPON = new Item(new Item.Properties());
    private static int nextId;
    public static ServerPlayer serverPlayer;
    public static Player clientPlayer;
    public static ServerPlayerPatch serverPatch;
    public static LivingEntityPatch<Player> clientPatch;

    public static void main(String[] args) throws Exception {
        load(args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank()) command(line.trim());
        }
    }

    // As Forge does: the mod's annotated classes are found, the mod constructed, its subscribers registered.
    public static void load(String... extraMods) throws Exception {
        Collections.addAll(ModList.get().loaded, "forge", "minecraft", "epicfight");
        Collections.addAll(ModList.get().loaded, extraMods);
        Path root = Path.of(Host.class.getResource("/META-INF/mods.toml").toURI()).getParent().getParent();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (Path file : Files.walk(root).filter(f -> f.toString().endsWith(".class")).toList()) {
            ClassNode node = new ClassNode();
            new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
            if (node.visibleAnnotations == null || node.visibleAnnotations.stream()
                    .noneMatch(a -> a.desc.startsWith("Lnet/minecraftforge/fml/common/Mod"))) continue;
            Class<?> annotated = Class.forName(node.name.replace('/', '.'));
            Mod mod = annotated.getAnnotation(Mod.class);
            if (mod != null) {
                annotated.getConstructor().newInstance();
                System.out.println("mod " + mod.value() + " loaded");
            }
            Mod.EventBusSubscriber s = annotated.getAnnotation(Mod.EventBusSubscriber.class);
            // Forge also matches a subscriber's mod id against the mod being loaded; here any
            // class carrying the annotation is registered once its sides include the client.
            if (s != null && List.of(s.value()).contains(Dist.CLIENT)) {
                (s.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(annotated);
            }
        }
        modBus.post(new AnimationManager.AnimationRegistryEvent());
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new RegisterKeyMappingsEvent(Minecraft.getInstance().options));
        // Loads every mixin target now, so that a mixin that can't apply fails at the start.
        MixinEnvironment.getCurrentEnvironment().audit();
        newWorld();
    }

    // A level and a player with its Epic Fight patch on each side.
    public static void newWorld() {
        UUID uuid = UUID.randomUUID();
        serverPlayer = new ServerPlayer(new ServerLevel(), ++nextId, uuid);
        ClientLevel level = new ClientLevel();
        clientPlayer = new Player(level, nextId, uuid);
        level.players().add(clientPlayer);
        serverPatch = new ServerPlayerPatch(serverPlayer);
        clientPatch = new LivingEntityPatch<>(clientPlayer);
        Minecraft.getInstance().level = level;
        Minecraft.getInstance().player = clientPlayer;
    }

    public static void command(String line) {
        String[] words = line.split("\\s+");
        String arg = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "give" -> {
                serverPlayer.mainHand = weapon(arg);
                clientPlayer.mainHand = weapon(arg);
            }
            case "press", "release" -> key(arg, words[0].equals("press"));
            case "tick" -> {
                for (int i = arg.isEmpty() ? 1 : Integer.parseInt(arg); i > 0; i--) tick();
            }
            case "screen" -> Minecraft.getInstance().screen = arg.equals("open") ? new Screen() : null;
            case "hurt" -> serverPatch.playAnimationSynchronized(Animations.BIPED_HIT_SHORT, 0.0F);
            case "kill" -> serverPlayer.health = clientPlayer.health = 0.0F;
            case "ground" -> serverPlayer.onGround = clientPlayer.onGround = arg.equals("on");
            case "stop" -> MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent());
            case "status" -> status();
            default -> System.out.println("unknown command: " + line);
        }
    }

    private static ItemStack weapon(String art) {
        if (art.isEmpty()) return ItemStack.EMPTY;
        ItemStack stack = new ItemStack(WEAPON);
        stack.getOrCreateTag().putString("Art", art);
        return stack;
    }

    // As the game does: the key's mappings change, then Forge's input event is posted.
    private static void key(String name, boolean down) {
        boolean mouse = BUTTONS.containsKey(name);
        Integer code = mouse ? BUTTONS.get(name) : KEYS.get(name);
        if (code == null) {
            System.out.println("unknown key: " + name);
            return;
        }
        InputConstants.Key key = new InputConstants.Key(mouse ? InputConstants.Type.MOUSE : InputConstants.Type.KEYSYM, code);
        for (KeyMapping mapping : Minecraft.getInstance().options.keyMappings) {
            if (mapping.getKey().equals(key)) mapping.setDown(down);
        }
        int action = down ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE;
        // Forge also posts a cancelable MouseButton.Pre before the game handles a click; only Post
        // is posted here.
        MinecraftForge.EVENT_BUS.post(mouse ? new InputEvent.MouseButton.Post(code, action) : new InputEvent.Key(code, action));
    }

    // The server and the client's entities tick unless the game is paused; the client tick always runs.
    private static void tick() {
        if (!Minecraft.getInstance().isPaused()) {
            serverPlayer.level.gameTime++;
            clientPlayer.level.gameTime++;
            serverPatch.getAnimator().tick();
            // Forge posts each tick event at both START and END, and fires player ticks on the
            // client too; here only the END phase is posted, and the player tick only for the
            // server player.
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, serverPlayer));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
            clientPatch.getAnimator().tick();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    private static void status() {
        ItemStack blade = PiercerBlade.spectralFor(clientPatch);
        System.out.printf("status: stance server=%s client=%s, animation %s, step %.2f, blade %s%n",
                StanceTracker.isInStance(serverPlayer) ? "on" : "off", StanceTracker.isInStance(clientPlayer) ? "on" : "off",
                serverPatch.getAnimator().getPlayerFor(null).getRealAnimation().registryName(),
                clientPlayer.maxUpStep() + clientPlayer.m_21051_(ForgeMod.STEP_HEIGHT_ADDITION.get()).m_22135_(),
                blade == ItemStack.EMPTY ? "none" : (int) ItemProperties.getProperty(ArtItems.SPECTRAL_GREATSWORD.get(),
                        PiercerBlade.BLADE_SIZE).call(blade, (ClientLevel) clientPlayer.level, clientPlayer, 0));
    }
}

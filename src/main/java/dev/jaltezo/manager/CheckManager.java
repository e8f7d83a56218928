/*
 * Builds one instance of each detection check, all sharing the plugin, and hands them out through
 * one getter per check. All sixteen checks are constructed once, in the constructor, so every
 * caller of a given getter shares the same instance and any state it keeps. Whether a check should
 * run is a separate question that this class answers from the config. Each call reads the config
 * afresh, so toggles apply without rebuilding the checks.
 */
package dev.jaltezo.manager;

import dev.jaltezo.JalteZo;
import dev.jaltezo.checks.combat.AntiKnockbackCheck;
import dev.jaltezo.checks.combat.AutoClickerCheck;
import dev.jaltezo.checks.combat.HitboxCheck;
import dev.jaltezo.checks.combat.KillAuraCheck;
import dev.jaltezo.checks.combat.ReachCheck;
import dev.jaltezo.checks.movement.FlyCheck;
import dev.jaltezo.checks.movement.JesusCheck;
import dev.jaltezo.checks.movement.NoFallCheck;
import dev.jaltezo.checks.movement.ScaffoldCheck;
import dev.jaltezo.checks.movement.SpeedCheck;
import dev.jaltezo.checks.movement.StepCheck;
import dev.jaltezo.checks.packet.BadPacketCheck;
import dev.jaltezo.checks.packet.PacketFloodCheck;
import dev.jaltezo.checks.world.FastBreakCheck;
import dev.jaltezo.checks.world.FastPlaceCheck;
import dev.jaltezo.checks.world.XRayCheck;

import java.util.ArrayList;
import java.util.List;

public class CheckManager {

    private final JalteZo plugin;
    /**
     * Declared alongside the typed fields; the constructor below fills only the typed fields.
     */
    private final List<Object> checks = new ArrayList<>();
    private final KillAuraCheck killAuraCheck;
    private final ReachCheck reachCheck;
    private final AutoClickerCheck autoClickerCheck;
    private final AntiKnockbackCheck antiKnockbackCheck;
    private final HitboxCheck hitboxCheck;
    private final SpeedCheck speedCheck;
    private final FlyCheck flyCheck;
    private final NoFallCheck noFallCheck;
    private final JesusCheck jesusCheck;
    private final StepCheck stepCheck;
    private final ScaffoldCheck scaffoldCheck;
    private final FastPlaceCheck fastPlaceCheck;
    private final FastBreakCheck fastBreakCheck;
    private final XRayCheck xRayCheck;
    private final BadPacketCheck badPacketCheck;
    private final PacketFloodCheck packetFloodCheck;

    /**
     * Constructs each check eagerly with the plugin reference, so all of them exist before the
     * first getter call and none is ever null afterwards.
     */
    public CheckManager(JalteZo plugin) {
        this.plugin = plugin;
        this.killAuraCheck = new KillAuraCheck(plugin);
        this.reachCheck = new ReachCheck(plugin);
        this.autoClickerCheck = new AutoClickerCheck(plugin);
        this.antiKnockbackCheck = new AntiKnockbackCheck(plugin);
        this.hitboxCheck = new HitboxCheck(plugin);
        this.speedCheck = new SpeedCheck(plugin);
        this.flyCheck = new FlyCheck(plugin);
        this.noFallCheck = new NoFallCheck(plugin);
        this.jesusCheck = new JesusCheck(plugin);
        this.stepCheck = new StepCheck(plugin);
        this.scaffoldCheck = new ScaffoldCheck(plugin);
        this.fastPlaceCheck = new FastPlaceCheck(plugin);
        this.fastBreakCheck = new FastBreakCheck(plugin);
        this.xRayCheck = new XRayCheck(plugin);
        this.badPacketCheck = new BadPacketCheck(plugin);
        this.packetFloodCheck = new PacketFloodCheck(plugin);
    }

    /**
     * Lowercases the name to build the key, so "Reach" and "reach" both read
     * "checks.reach.enabled". A missing key counts as enabled, which means a new check runs until
     * it is switched off in the config.
     */
    public boolean isCheckEnabled(String checkName) {
        return plugin.getConfig().getBoolean("checks." + checkName.toLowerCase() + ".enabled", true);
    }

    /**
     * Each getter returns the instance created in the constructor, never a new one.
     */
    public KillAuraCheck getKillAuraCheck() {
        return killAuraCheck;
    }

    public ReachCheck getReachCheck() {
        return reachCheck;
    }

    public AutoClickerCheck getAutoClickerCheck() {
        return autoClickerCheck;
    }

    public AntiKnockbackCheck getAntiKnockbackCheck() {
        return antiKnockbackCheck;
    }

    public HitboxCheck getHitboxCheck() {
        return hitboxCheck;
    }

    public SpeedCheck getSpeedCheck() {
        return speedCheck;
    }

    public FlyCheck getFlyCheck() {
        return flyCheck;
    }

    public NoFallCheck getNoFallCheck() {
        return noFallCheck;
    }

    public JesusCheck getJesusCheck() {
        return jesusCheck;
    }

    public StepCheck getStepCheck() {
        return stepCheck;
    }

    public ScaffoldCheck getScaffoldCheck() {
        return scaffoldCheck;
    }

    public FastPlaceCheck getFastPlaceCheck() {
        return fastPlaceCheck;
    }

    public FastBreakCheck getFastBreakCheck() {
        return fastBreakCheck;
    }

    public XRayCheck getXRayCheck() {
        return xRayCheck;
    }

    public BadPacketCheck getBadPacketCheck() {
        return badPacketCheck;
    }

    public PacketFloodCheck getPacketFloodCheck() {
        return packetFloodCheck;
    }
}

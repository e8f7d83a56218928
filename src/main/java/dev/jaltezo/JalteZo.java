/*
 * Plug-in entry point: onEnable writes the default config, builds the six managers, registers
 * seven listeners and two command executors, and schedules the task that lowers violation points.
 * The managers are built in a fixed order and each receives this plug-in, so a manager that calls
 * a getter here from its constructor gets null for any manager built after it. The getters stay
 * null until onEnable has run. reloadPlugin rereads config.yml and lang.yml and nothing else.
 */
package dev.jaltezo;

import dev.jaltezo.commands.PunishCommand;
import dev.jaltezo.commands.RxCommand;
import dev.jaltezo.listeners.BlockListener;
import dev.jaltezo.listeners.ChatMuteListener;
import dev.jaltezo.listeners.CombatListener;
import dev.jaltezo.listeners.GUIListener;
import dev.jaltezo.listeners.MovementListener;
import dev.jaltezo.listeners.PlayerConnectionListener;
import dev.jaltezo.listeners.PunishInputListener;
import dev.jaltezo.manager.AlertManager;
import dev.jaltezo.manager.CheckManager;
import dev.jaltezo.manager.LangManager;
import dev.jaltezo.manager.LogManager;
import dev.jaltezo.manager.PunishmentManager;
import dev.jaltezo.manager.ViolationManager;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class JalteZo extends JavaPlugin {

    private LangManager langManager;
    private LogManager logManager;
    private ViolationManager violationManager;
    private AlertManager alertManager;
    private CheckManager checkManager;
    private PunishmentManager punishmentManager;

    @Override
    public void onEnable() {
        // Runs before the managers so config.yml is on disk for them; an existing file is left as
        // it is.
        saveDefaultConfig();
        langManager = new LangManager(this);
        logManager = new LogManager(this);
        violationManager = new ViolationManager(this);
        alertManager = new AlertManager(this);
        checkManager = new CheckManager(this);
        punishmentManager = new PunishmentManager(this);

        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new ChatMuteListener(this), this);
        pm.registerEvents(new GUIListener(this), this);
        pm.registerEvents(new PlayerConnectionListener(this), this);
        pm.registerEvents(new PunishInputListener(this), this);
        pm.registerEvents(new CombatListener(this), this);
        pm.registerEvents(new MovementListener(this), this);
        pm.registerEvents(new BlockListener(this), this);

        // getCommand gives null for a name not declared in plugin.yml, so both names must be
        // declared there or this line throws.
        getCommand("rx").setExecutor(new RxCommand(this));
        getCommand("punish").setExecutor(new PunishCommand(this));

        // Violation points decay: decay.amount points every decay.interval-seconds (20 ticks a second)
        long interval = getConfig().getLong("decay.interval-seconds", 60L) * 20L;
        // The interval, e.g. 60 seconds × 20 = 1200 ticks, is read once at enable and is both
        // first delay and period, while decay.amount is reread on each run, so a config reload
        // changes only the amount.
        getServer().getScheduler().runTaskTimer(this, () -> violationManager.getAllData().values()
                .forEach(data -> data.decayPoints(getConfig().getInt("decay.amount", 1))), interval, interval);
    }

    public void reloadPlugin() {
        reloadConfig();
        langManager.reload();
    }

    public String getPrefix() {
        return langManager.get("prefix");
    }

    public LangManager getLangManager() {
        return langManager;
    }

    public LogManager getLogManager() {
        return logManager;
    }

    public ViolationManager getViolationManager() {
        return violationManager;
    }

    public AlertManager getAlertManager() {
        return alertManager;
    }

    public CheckManager getCheckManager() {
        return checkManager;
    }

    public PunishmentManager getPunishmentManager() {
        return punishmentManager;
    }
}

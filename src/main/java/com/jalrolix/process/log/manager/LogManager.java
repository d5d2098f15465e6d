/*
 * Keeps one shared logging setup: a log level, a cap of 1000 log elements that this class only
 * exposes for reading, and a map from names to LogContainer objects; the constructor is private,
 * so createInstance is the only way to get the object.
 */
package com.jalrolix.process.log.manager;

import com.jalrolix.process.log.container.LogContainer;

import java.util.HashMap;
import java.util.Map;

public class LogManager {

    private int maxLogElement = 1000;
    private int logLevel      = 1;
    /**
     * setMapContainer replaces the map whole and the getter returns the field itself, so every
     * caller reads and changes the same map.
     */
    private Map<String, LogContainer> mapContainer = new HashMap<String, LogContainer>();

    public Map<String, LogContainer> getMapContainer() {
        return mapContainer;
    }

    public void setMapContainer(Map<String, LogContainer> mapContainer) {
        this.mapContainer = mapContainer;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public int getMaxLogElement() {
        return maxLogElement;
    }

    private static LogManager instance = null;

    /**
     * Lazy creation is synchronized, so two threads calling this at once for the first time share
     * one instance.
     */
    public static synchronized LogManager createInstance() {
        if (instance == null) {
            instance = new LogManager();
        }
        return instance;
    }

    private LogManager() {

    }
}

/*
 * Holds the selectable modules together with the room capacity, question count, wait time and game
 * time limit settings.
 */
package com.solnevik.main.ui.model;

import java.util.List;

public class AthleticModule {
    public List<Module> modules;
    public int roomCapacity;
    public int questionCount;
    public int waitTime;
    public int gameLimitTime;

    public class Module{
        public int id;
        public String name;
        public String status;
    }
}

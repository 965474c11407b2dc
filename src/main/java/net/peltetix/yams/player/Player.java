package net.peltetix.yams.player;

import app.variant.ItemList;

/**
 * A player of a game with one value and one played flag per row of the rule's sheet, or a slot
 * of the players screen.
 */
public final class Player {
    public String name;
    public boolean active;
    public int[] values;
    public boolean[] played;
    public int score;
    public int position;
    public int rolls;
    public int lastRolls;

    public Player() {
    }

    public Player(ItemList items, String name) {
        this.name = name;
        this.values = new int[items.categories.size()];
        this.played = new boolean[items.categories.size()];
    }
}

/*
 * Compares b's score with a's, so sorting puts the highest score first. Integer.compare returns
 * the sign without the overflow that subtracting scores could hit.
 */
package sorting;

import java.util.Comparator;

import net.peltetix.yams.player.Player;

/**
 * Orders players by score, highest first.
 */
public final class DispatchComparator implements Comparator<Player> {
    public final int id;

    public DispatchComparator(int id) {
        this.id = id;
    }

    @Override
    public int compare(Player a, Player b) {
        return Integer.compare(b.score, a.score);
    }
}

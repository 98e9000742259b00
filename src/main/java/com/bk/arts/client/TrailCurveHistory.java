package com.bk.arts.client;

import java.util.List;
import java.util.function.UnaryOperator;

public final class TrailCurveHistory {
    private TrailCurveHistory() {}

    /**
     * A history with at least one edge but fewer than interpolateCount / 2 + 1 gets rebuilt edges at
     * its front: first from the newest invisible edges, then from its own oldest edge.
     */
    public static <E> void repairShortHistory(List<E> trailEdges, List<E> invisibleTrailEdges, int interpolateCount,
                                              UnaryOperator<E> rebuild) {
        // An empty history is read from the invisible edges instead, so it is left alone.
        int next = invisibleTrailEdges.size() - 1;
        while (!trailEdges.isEmpty() && trailEdges.size() < interpolateCount / 2 + 1) {
            trailEdges.add(0, rebuild.apply(next >= 0 ? invisibleTrailEdges.get(next--) : trailEdges.get(0)));
        }
    }
}

package com.bk.arts.art;

public final class ArtFlightTiming {
    private ArtFlightTiming() {}

    /** The takeoff cue in seconds, or NaN for a clip that never takes off. */
    public static double takeoff(String clip) {
        return "moon_rise".equals(clip) ? 0.35 : Double.NaN;
    }

    public static final class TakeoffGate {
        private final double cue;
        private final boolean startedOnGround;
        private boolean passed;

        public TakeoffGate(String clip, boolean startedOnGround) {
            this.cue = takeoff(clip);
            this.startedOnGround = startedOnGround;
        }

        /** True once, for a current run that started on the ground, at or past the cue. */
        public boolean advance(double elapsed, boolean current) {
            // Written so that a NaN elapsed or cue never passes.
            if (passed || !current || !startedOnGround || !(elapsed >= cue)) return false;
            passed = true;
            return true;
        }
    }
}

// Stand-in for Bloom's effector: of the particle motion settings only the duration is kept,
// since nothing is drawn.
package me.samlss.bloom.effector;

public class BloomEffector {

    private final long duration;

    private BloomEffector(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public static class Builder {

        private long duration;

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        /**
         * This stub ignores these particle settings and the ones below it, whereas Bloom's builder
         * applies them to how particles move.
         */
        public Builder setScaleRange(float min, float max) {
            return this;
        }

        public Builder setRotationSpeedRange(float min, float max) {
            return this;
        }

        public Builder setSpeedRange(float min, float max) {
            return this;
        }

        public Builder setAcceleration(float acceleration, int direction) {
            return this;
        }

        public Builder setAnchor(int x, int y) {
            return this;
        }

        public BloomEffector build() {
            return new BloomEffector(duration);
        }
    }
}

/*
 * Collects the throughput samples of one bandwidth test and derives statistics from them.
 * SpeedTester adds samples as they are measured, and after the test their average becomes the
 * measured speed. getOffset and speedOf then adjust that speed by the peak and the scatter, and
 * levelOf grades it. Every statistic except getDetail ignores the first skipNumber samples.
 */
package com.privilin.hmcp.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Samples of one bandwidth test (kbit/s per sampling period) and the corrections derived from
 * them: a speed is lowered when the samples scatter (standard deviation) and raised a little when
 * the peak shows more headroom.
 */
public class SpeedResult {

    /** Settings of a bandwidth test; unset values fall back to the defaults below. */
    public static class Params {
        public String url;
        /** Test length in seconds. */
        public int duration = 3;
        /** Samples skipped at the start (connection warm-up). */
        public int skipNumber = 2;
        public float peakRateCoefficient = 0.2F;
        public float standardDeviationCoefficient = 0.5F;
    }

    private final List<Float> samples = new ArrayList<>();
    private final Params params;

    public SpeedResult(Params params) {
        // A null argument gets the default settings, so params is never null.
        this.params = params == null ? new Params() : params;
    }

    void addSample(float kbps) {
        samples.add(kbps);
    }

    List<Float> usedSamples() {
        // Skip is clamped to 0..size-1, so at least one sample survives when any exist: 6 samples
        // skip 2 and use 4, 2 samples skip only 1, and no samples give an empty list. The result
        // is a view of samples, not a copy.
        int skip = Math.min(Math.max(params.skipNumber, 0), Math.max(samples.size() - 1, 0));
        return samples.subList(skip, samples.size());
    }

    public float getAverage() {
        List<Float> used = usedSamples();
        if (used.isEmpty()) {
            return 0F;
        }
        float sum = 0F;
        for (float v : used) {
            sum += v;
        }
        return sum / used.size();
    }

    public float getStandardDeviation() {
        List<Float> used = usedSamples();
        if (used.size() < 2) {
            return 0F;
        }
        float mean = getAverage();
        double sum = 0;
        for (float v : used) {
            sum += (v - mean) * (v - mean);
        }
        // Population deviation, dividing by the count: samples 4000, 5000 and 6000 have mean 5000
        // and deviation sqrt(2000000/3), about 816.5.
        return (float) Math.sqrt(sum / used.size());
    }

    public float getMax() {
        // Starts at 0, so with no samples the maximum is 0.
        float max = 0F;
        for (float v : usedSamples()) {
            max = Math.max(max, v);
        }
        return max;
    }

    public float getMin() {
        List<Float> used = usedSamples();
        if (used.isEmpty()) {
            return 0F;
        }
        float min = Float.MAX_VALUE;
        for (float v : used) {
            min = Math.min(min, v);
        }
        return min;
    }

    /** The samples as text, e.g. "1200,1350,1310". */
    public String getDetail() {
        StringBuilder sb = new StringBuilder();
        // Lists every sample, including the skipped warm-up ones, each cut to a whole number.
        for (int i = 0; i < samples.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append((int) (float) samples.get(i));
        }
        return sb.toString();
    }

    /**
     * Relative correction for a measured speed, between -0.5 and 0.5: the peak's headroom times the
     * peak coefficient, less the relative scatter times the deviation coefficient.
     */
    public float getOffset(float speed) {
        float mean = getAverage();
        if (speed <= 0 || mean <= 0) {
            return 0F;
        }
        // Example with samples 4000, 5000 and 6000 and speed 5000: headroom 0.2, scatter
        // 816.5/5000 ≈ 0.163, offset 0.2*0.2 - 0.163*0.5 ≈ -0.042, so speedOf gives about 4792.
        float headroom = (getMax() - speed) / speed;
        float scatter = getStandardDeviation() / mean;
        float offset = headroom * params.peakRateCoefficient - scatter * params.standardDeviationCoefficient;
        // The clamp keeps a correction from more than halving the speed or raising it by more than
        // half.
        return Math.max(-0.5F, Math.min(0.5F, offset));
    }

    public float correct(float speed, float offset) {
        return speed * (1F + offset);
    }

    /** The corrected speed. */
    public float speedOf(float speed) {
        return correct(speed, getOffset(speed));
    }

    /** Level 1 (poor) to 5 (very good) of the lower of the measured and corrected speed. */
    public float levelOf(float speed, float correctedSpeed) {
        // Example: levelOf(5000, 4792) grades 4792, which is below 8000, so the level is 3.
        float value = Math.min(speed, correctedSpeed);
        if (value < 2000F) {
            return 1;
        } else if (value < 4000F) {
            return 2;
        } else if (value < 8000F) {
            return 3;
        } else if (value < 15000F) {
            return 4;
        }
        return 5;
    }
}

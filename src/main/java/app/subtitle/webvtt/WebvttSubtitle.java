package app.subtitle.webvtt;

import android.text.SpannableStringBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import player.Cue;

/**
 * Answers which cues are showing at a given time, using a list of parsed cues. The constructor
 * copies each cue's start and end into a flat array. getCues scans that array, passes positioned
 * cues through unchanged, and merges all unpositioned ones into a single cue placed last.
 */
public final class WebvttSubtitle {
    private final List<WebvttCue> cues;
    private final int cueCount;
    /**
     * Times are interleaved: cue i starts at index 2i and ends at index 2i+1.
     */
    private final long[] cueTimesUs;

    public WebvttSubtitle(List<WebvttCue> cueList) {
        this.cues = cueList;
        this.cueCount = cueList.size();
        this.cueTimesUs = new long[this.cueCount * 2];
        for (int i = 0; i < this.cueCount; i++) {
            WebvttCue cue = cueList.get(i);
            int startIndex = i * 2;
            long[] cueTimes = this.cueTimesUs;
            cueTimes[startIndex] = cue.startTimeUs;
            cueTimes[startIndex + 1] = cue.endTimeUs;
        }
        long[] allTimes = this.cueTimesUs;
        // the sorted copy is not kept
        Arrays.sort(Arrays.copyOf(allTimes, allTimes.length));
    }

    public List<Cue> getCues(long timeUs) {
        WebvttCue selectedCue;
        WebvttCue firstNormalCue = null;
        SpannableStringBuilder normalCueText = null;
        List<Cue> list = null;
        for (int i = 0; i < this.cueCount; i++) {
            long[] cueTimes = this.cueTimesUs;
            int startIndex = i * 2;
            // The end time is exclusive, so a cue that ends at 5s is not returned for a time of
            // exactly 5s.
            if (cueTimes[startIndex] <= timeUs && timeUs < cueTimes[startIndex + 1]) {
                if (list == null) {
                    list = new ArrayList<>();
                }
                WebvttCue cue = this.cues.get(i);
                // cues without an explicit line and position are merged into one cue
                if (cue.line == Float.MIN_VALUE && cue.position == Float.MIN_VALUE) {
                    if (firstNormalCue == null) {
                        // The first unpositioned match is kept as it is until a second one
                        // arrives.
                        selectedCue = cue;
                    } else {
                        CharSequence text = cue.text;
                        // A second unpositioned cue starts a builder that holds both texts joined
                        // by a newline; any later ones are appended to it.
                        if (normalCueText == null) {
                            SpannableStringBuilder newText = new SpannableStringBuilder();
                            newText.append(firstNormalCue.text).append("\n").append(text);
                            selectedCue = firstNormalCue;
                            normalCueText = newText;
                        } else {
                            normalCueText.append("\n").append(text);
                            selectedCue = firstNormalCue;
                        }
                    }
                } else {
                    list.add(cue);
                    selectedCue = firstNormalCue;
                }
                firstNormalCue = selectedCue;
            }
        }
        if (normalCueText != null) {
            // The merged text gets a new cue with zero times and unset layout fields. For active
            // cues A (unpositioned), B (positioned) and C (unpositioned), the result is B, then a
            // cue with text A and C on two lines.
            firstNormalCue = new WebvttCue(0, 0, normalCueText, null, Float.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Float.MIN_VALUE, Integer.MIN_VALUE, Float.MIN_VALUE);
            list.add(firstNormalCue);
        } else if (firstNormalCue != null) {
            list.add(firstNormalCue);
        }
        // With no active cue, the shared immutable empty list is returned.
        return list != null ? list : Collections.emptyList();
    }
}

package app.camera.wrapper;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

// Breaks text into lines that fit a width (and optionally a height) and draws them.
public final class TextLayout {

    // UI text layout:
    public int lineCount;
    /**
     * Fixed capacity of 1024 lines; layout marks the text truncated when it runs out.
     */
    public final int[] lineStarts;
    public final int[] lineEnds;

    public int totalHeight;

    // font measuring temp vars:
    public final Rect bounds;
    public Paint.FontMetricsInt fontMetrics;

    public String text;
    public boolean truncated;

    /**
     * paint and fontMetrics must be set before layoutText or drawText is called.
     */
    public Paint paint;

    public TextLayout() {
        lineStarts = new int[1024];
        lineEnds = new int[1024];
        lineCount = 0;
        totalHeight = 0;

        bounds = new Rect();

        text = null;
        truncated = false;
    }

    /* returns calculated text height */
    public final int layoutText(String text, int layoutWidth, int layoutHeight) {
        lineCount = 0;
        totalHeight = 0;

        this.text = text;
        this.truncated = false;

        // The narrow "i" makes the estimate an upper bound that the loop below shrinks.
        paint.getTextBounds("i", 0, 1, bounds);
        int maxCharsPerLine = layoutWidth / bounds.width(); // estimated number of characters that fit the layout width
        int length = text.length();
        // Empty text leaves zero lines and zero height, so drawText draws nothing.
        if( length < 1 ) return 0;

        // Ascent is negative, so ascent -30 and descent 8 give a line height of 38.
        int lineHeight = -fontMetrics.ascent + fontMetrics.descent;

        int start = 0, end = Math.min(maxCharsPerLine, length);

        while(true) {
            // skip leading whitespace of the line
            while( start < length ) {
                char ch = text.charAt(start);
                if ((ch != '\n') && (ch != '\r') && (ch != '\t') && (ch != ' ')) {
                    break;
                }
                start++;
            }

            // One past the end, so the shrinking loop runs at least once.
            int nextEnd = end + 1;

            // shrink the line end until the line fits the width and holds no newline
            while( (end < nextEnd) && (end > start) ) {
                int newlineIndex = text.indexOf("\n", start);
                paint.getTextBounds(text, start, end, bounds);

                // A line is accepted once it has no newline before its end and fits the width.
                if (!((newlineIndex >= start) && (newlineIndex < end)) && (bounds.width() <= layoutWidth)) {
                    break;
                }

                int tail_end = end - 1;

                /*
                 * Without a newline inside the line, break at the last space or dash after the line start,
                 * whichever comes later.
                 *
                 * lastSpaceIndex - the index of the last space character before the line end.
                 * lastEdgeIndex - the index of the last dash character before the line end.
                 */
                int breakIndex = newlineIndex;
                if (!((newlineIndex >= start) && (newlineIndex <= tail_end))) {
                    int lastSpaceIndex = text.lastIndexOf(" ", tail_end);
                    int lastEdgeIndex = text.lastIndexOf("-", tail_end);

                    if ((lastSpaceIndex > start) && ((lastEdgeIndex < start) || (lastSpaceIndex > lastEdgeIndex))) {
                            breakIndex = lastSpaceIndex;
                    } else if (lastEdgeIndex > start) {
                            breakIndex = lastEdgeIndex;
                    }
                }

                // Recording the current end stops the loop once a pass fails to shrink it.
                nextEnd = end;
                if ((breakIndex >= start) && (breakIndex <= tail_end)) {
                    char ch = text.charAt(tail_end);

                    if ((ch != '\n') && (ch != ' ')) {
                        breakIndex++;
                    }

                    end = breakIndex;
                } else {
                    // Dropping one character per pass wraps words that contain no delimiter.
                    end = tail_end; // no delimiter found, wrap text by char
                }
            }

            if( start < end ) {
                // A trailing newline or space is dropped from a line only when more text follows.
                boolean trimmed = (end < length) && ((text.charAt(end-1) == '\n') || (text.charAt(end-1) == ' '));
                if((layoutHeight > 0) && ((totalHeight + lineHeight*1) > layoutHeight)) {
                    truncated = true; // the next line does not fit the layout height
                    break;
                }
                if( lineCount >= 1024 ) {
                    truncated = true; // no room left for more lines
                    break;
                }
                lineStarts[lineCount] = start;
                lineEnds[lineCount] = end - (trimmed ? 1 : 0);
                lineCount += 1;
                // Leading is added only between lines; three lines of 38 with leading 4 total 122.
                if( totalHeight > 0 ) totalHeight += fontMetrics.leading;
                totalHeight += lineHeight;
                if( end < length ) {
                    // The next line starts where this one ended and is shrunk again from the text
                    // end.
                    start = end;
                    end = length;
                    continue;
                }
            }
            // Reached when the text ends or no characters remain for a line.
            break;
        }
        return totalHeight;
    }

    public final void drawText(Canvas canvas, float x, float y ) {
        // Nothing is drawn before a successful layout.
        if( totalHeight == 0 ) return;

        int ascentHeight = -fontMetrics.ascent;
        int descentAndLeading = fontMetrics.descent + fontMetrics.leading;

        int maxLineIndex = lineCount - 1;
        for( int i = 0; i < lineCount; ++i) {
            String segment;
            if( truncated && (i == maxLineIndex) ) {
                // On the last line of truncated text, "..." replaces the final three characters,
                // so ten characters show seven plus "...".
                if( (lineEnds[i] - lineStarts[i]) > 3) {
                    segment = text.substring(lineStarts[i], lineEnds[i] - 3) + "...";
                } else {
                    segment = text.substring(lineStarts[i], lineEnds[i]);
                }
            } else {
                segment = text.substring(lineStarts[i], lineEnds[i]);
            }

            // y is the top of the line; the baseline lies one ascent below it.
            float baseline = y + ascentHeight;
            canvas.drawText(segment, x, baseline, paint);

            // The next line's top follows this line's descent and the leading.
            y = baseline + descentAndLeading;
        }
    }
}

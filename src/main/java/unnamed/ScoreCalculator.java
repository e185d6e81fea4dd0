/*
 * Rates how close a property's value is to a target set by its source's style. An exact match
 * returns 1, and the result falls by 2 per unit of distance. Sources that are ModelProviders score
 * 1 outright.
 */
package unnamed;

public final class ScoreCalculator
{
    public final double score(Element2 prop)
    {
        PrintSource face;
        TypedSource typed;
        int style;
        ElementType ep;
        Object v;
        double score = 0.0, target = 0.5;

        if ((face = prop.source) instanceof ModelProvider) return 1.0;

        typed = (TypedSource)face;
        // Only the low three bits count. Styles 1, 2 and 4 set targets of 0, 1 and 0.5; any other
        // style keeps 0.5.
        style = typed.getStyle() & 0x07;
        ep = typed.getType();
        switch (style) {
            case 1: target = 0.0; break;
            case 2: target = 1.0; break;
            case 4: target = 0.5; break;
        }

        if (ep instanceof FractionType) {
            v = prop.value;
            score = ((Fraction)v).value;
        }
        // Flag values other than the listed powers of two leave the score at 0.
        if (ep instanceof FlagType) {
            v = prop.value;
            // single-bit values
            switch ((Integer)v) {
                case 1: case 2: case 4:
                case 8: case 16: case 32:
                case 64: case 128: case 256:
                    score = 0.95;
            }
        }

        // Example: target 1.0 and a single-bit flag scoring 0.95 give 1 - 0.1 = 0.9. Target 0.0
        // with the same flag gives -0.9, so results can fall below zero.
        return 1 - Math.abs((target - score) * 2.0);
    }
}

// Stand-in for the maker's task library: a tokenizer splitting text at white space, by a configuration.
package com.garnolor.dqc.tasks.common.parse;

import com.garnolor.dqc.tasks.common.abp.parser.ITokenizer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntPredicate;

/**
 * White space (as configured) separates tokens. A token starts with a character of a token type's
 * start characters and goes on while the characters belong to that type's token characters; the
 * first type whose start characters match is used. A character no type starts with makes a token
 * of its own.
 */
public class WhiteSpaceSeparatingTokenizer implements ITokenizer {

    private final IntPredicate whiteSpace;
    private final List<IntPredicate[]> types = new ArrayList<>();

    public WhiteSpaceSeparatingTokenizer(ConfigurableTokenizerConfig config) {
        whiteSpace = charSet(config.getWhiteSpaceDefinition());
        if (config.getTypes() != null) {
            for (ConfigurableTokenizerConfig.TokenType type : config.getTypes()) {
                IntPredicate tokenChars = charSet(type.getTokenCharacters());
                types.add(new IntPredicate[]{charSet(type.getTokenStartCharacters()), c -> !whiteSpace.test(c) && tokenChars.test(c)});
            }
        }
    }

    @Override
    public String[] tokenize(String text, boolean returnWhiteSpaces) {
        List<String> tokens = new ArrayList<>();
        int i = 0;
        while (i < text.length()) {
            int start = i;
            if (whiteSpace.test(text.charAt(i))) {
                while (i < text.length() && whiteSpace.test(text.charAt(i))) {
                    i++;
                }
                if (returnWhiteSpaces) {
                    tokens.add(text.substring(start, i));
                }
                continue;
            }
            IntPredicate[] type = null;
            for (IntPredicate[] t : types) {
                if (t[0].test(text.charAt(i))) {
                    type = t;
                    break;
                }
            }
            i++;
            if (type != null) {
                while (i < text.length() && type[1].test(text.charAt(i))) {
                    i++;
                }
            }
            tokens.add(text.substring(start, i));
        }
        return tokens.toArray(new String[0]);
    }

    /**
     * The test of a character set definition (see {@link ConfigurableTokenizerConfig}).
     */
    private static IntPredicate charSet(String definition) {
        if (definition == null) {
            return c -> false;
        }
        if (definition.startsWith("[:all:") && definition.endsWith(":]")) {
            String except = definition.substring(6, definition.length() - 2);
            String excluded = except.startsWith("-") ? except.substring(1) : except;
            return c -> excluded.indexOf(c) < 0;
        }
        return c -> definition.indexOf(c) >= 0;
    }
}

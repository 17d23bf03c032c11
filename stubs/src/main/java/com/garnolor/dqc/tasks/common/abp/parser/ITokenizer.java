// Stand-in for the maker's task library: splits text into tokens.
package com.garnolor.dqc.tasks.common.abp.parser;

public interface ITokenizer {

    /**
     * The tokens of the text.
     *
     * @param returnWhiteSpaces true to return the runs of white space between tokens as tokens too
     */
    String[] tokenize(String text, boolean returnWhiteSpaces);
}

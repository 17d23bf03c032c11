// Stand-in for the maker's task library: the white space and token types of a configurable tokenizer.
package com.garnolor.dqc.tasks.common.parse;

/**
 * A set of characters is written either as the characters themselves, or as
 * {@code [:all:-XYZ:]}, meaning every character except X, Y and Z ({@code [:all::]} is every
 * character).
 */
public class ConfigurableTokenizerConfig {

    private String whiteSpaceDefinition = " \t\r\n";
    private TokenType[] types = new TokenType[0];

    /**
     * The characters separating tokens.
     */
    public String getWhiteSpaceDefinition() {
        return whiteSpaceDefinition;
    }

    public void setWhiteSpaceDefinition(String whiteSpaceDefinition) {
        this.whiteSpaceDefinition = whiteSpaceDefinition;
    }

    public TokenType[] getTypes() {
        return types;
    }

    public void setTypes(TokenType[] types) {
        this.types = types;
    }

    /**
     * A kind of token: the characters it may start with and the characters it may go on with.
     */
    public static class TokenType {

        private String tokenStartCharacters;
        private String tokenCharacters;

        public String getTokenStartCharacters() {
            return tokenStartCharacters;
        }

        public void setTokenStartCharacters(String tokenStartCharacters) {
            this.tokenStartCharacters = tokenStartCharacters;
        }

        public String getTokenCharacters() {
            return tokenCharacters;
        }

        public void setTokenCharacters(String tokenCharacters) {
            this.tokenCharacters = tokenCharacters;
        }
    }
}

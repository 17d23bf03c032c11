/*
 * Top-level validation configuration: default score thresholds, the instance layer, any master
 * layers, a message mappings provider and the tokenizer settings used for keys. The constructor
 * builds a default keys tokenizer at once, so a config that is never given one still has it;
 * setKeysTokenizer replaces it whole rather than amending it. messagesMappings starts as the EMPTY
 * mappings and masterLayers as an empty array, while defaultThresholds and instanceLayer stay null
 * until set.
 */
package com.garnolor.mda.core.config.validations;

import com.garnolor.dqc.tasks.common.parse.ConfigurableTokenizerConfig;
import com.garnolor.mda.core.validations.IMdaValidationsMessagesMappings;

public class MdaValidationsConfig {

    private MdaValidationColumnScoreThresholdsConfig defaultThresholds;
    private MdaValidationInstanceLayerConfig instanceLayer;
    private MdaValidationMasterLayerConfig[] masterLayers = new MdaValidationMasterLayerConfig[0];
    /**
     * Defaults to the interface's EMPTY mappings so a config without message files still has a
     * provider to call.
     */
    private IMdaValidationsMessagesMappings messagesMappings = IMdaValidationsMessagesMappings.EMPTY;
    private ConfigurableTokenizerConfig keysTokenizer;

    public MdaValidationsConfig() {
        // Built and filled here, before any setter can run, so a later setKeysTokenizer fully
        // replaces these defaults.
        keysTokenizer = new ConfigurableTokenizerConfig();
        initKeysTokenizer(keysTokenizer);
    }

    /**
     * Defines exactly one token type and treats space and tab as whitespace.
     */
    private void initKeysTokenizer(ConfigurableTokenizerConfig keysTokenizer) {
        ConfigurableTokenizerConfig.TokenType tokenType = new ConfigurableTokenizerConfig.TokenType();
        tokenType.setTokenStartCharacters("[:all:- \t:]");
        // Start and body characters use the same character-class string, so a token may begin with
        // any character it may contain.
        tokenType.setTokenCharacters("[:all:- \t:]");
        keysTokenizer.setWhiteSpaceDefinition(" \t");
        keysTokenizer.setTypes(new ConfigurableTokenizerConfig.TokenType[]{tokenType});
    }

    public MdaValidationInstanceLayerConfig getInstanceLayer() {
        return instanceLayer;
    }

    public void setInstanceLayer(MdaValidationInstanceLayerConfig instanceLayer) {
        this.instanceLayer = instanceLayer;
    }

    public MdaValidationMasterLayerConfig[] getMasterLayers() {
        return masterLayers;
    }

    public void setMasterLayers(MdaValidationMasterLayerConfig[] masterLayers) {
        this.masterLayers = masterLayers;
    }

    public IMdaValidationsMessagesMappings getMessagesMappings() {
        return messagesMappings;
    }

    public void setMessagesMappings(IMdaValidationsMessagesMappings messagesMappings) {
        this.messagesMappings = messagesMappings;
    }

    public ConfigurableTokenizerConfig getKeysTokenizer() {
        return keysTokenizer;
    }

    public void setKeysTokenizer(ConfigurableTokenizerConfig keysTokenizer) {
        this.keysTokenizer = keysTokenizer;
    }

    public MdaValidationColumnScoreThresholdsConfig getDefaultThresholds() {
        return defaultThresholds;
    }

    public void setDefaultThresholds(MdaValidationColumnScoreThresholdsConfig defaultThresholds) {
        this.defaultThresholds = defaultThresholds;
    }
}

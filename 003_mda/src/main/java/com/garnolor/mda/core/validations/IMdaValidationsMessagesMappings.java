/*
 * Maps validation keys, each made of an identifier chain and an explanation code, to messages for
 * a given language. Each instance is created from a file system.
 */
package com.garnolor.mda.core.validations;

import com.garnolor.dqc.resources.local.IFileSystem;

import java.util.Queue;

public interface IMdaValidationsMessagesMappings {

    /**
     * Fallback mapping that ignores the file system and the language and returns the key's
     * explanation code as the message.
     */
    public static final IMdaValidationsMessagesMappings EMPTY = fileGetter -> {
        return (key, language) -> {
            return key.getExplanationCode();
        };
    };

    public static interface IMdaValidationsMessagesMappingKey {

        public Queue<String> getChainOfIdentifiers();

        public String getExplanationCode();

    }

    public static interface IMdaValidationsMessagesMappingsInstance {

        public String getMessage(IMdaValidationsMessagesMappingKey key, String language);

    }

    public IMdaValidationsMessagesMappingsInstance createInstance(IFileSystem fileGetter);

}

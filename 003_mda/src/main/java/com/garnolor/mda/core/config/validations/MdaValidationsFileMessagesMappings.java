/*
 * Loads per-language message properties files and answers message lookups for validation keys by
 * matching them against a tree built from the property names. createInstance reads each configured
 * file as UTF-8 Properties and hands it to the instance, which splits every property name on the
 * separator and stores the value in a tree of Composite and Leaf nodes. getMessage walks that tree
 * twice, once with the explanation code alone and once with the key's chain of identifiers,
 * collecting every match with a priority, and returns the highest. Each exact segment adds 100,
 * and an asterisk segment adds 90 minus the segments still left after it.
 */
package com.garnolor.mda.core.config.validations;

import com.garnolor.dqc.commons.util.StringUtil;
import com.garnolor.dqc.resources.local.IFileSystem;
import com.garnolor.lib.logging.semanticlogger.core.api.SemanticLogger;
import com.garnolor.lib.logging.semanticlogger.core.api.SemanticLoggerFactory;
import com.garnolor.mda.core.validations.IMdaValidationsMessagesMappings;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Queue;

public class MdaValidationsFileMessagesMappings implements IMdaValidationsMessagesMappings {

    private static final SemanticLogger log = SemanticLoggerFactory.getLogger(MdaValidationsFileMessagesMappings.class);

    /**
     * A name segment equal to this matches any single segment of a looked-up key.
     */
    private static final String ASTERISK = "*";

    private MdaValidationsMessageFile[] messagesFiles = new MdaValidationsMessageFile[0];
    /**
     * Read in createMapping when each tree is built, so changing it after createInstance does not
     * alter an existing instance.
     */
    private String separator;

    public MdaValidationsFileMessagesMappings() {
        super();
        separator = ".";
    }

    @Override
    public IMdaValidationsMessagesMappingsInstance createInstance(IFileSystem fileSystem) {
        // Any failure on any file, such as a missing file or a malformed properties escape, drops
        // the whole instance, including languages already loaded earlier in the loop.
        try {
            MdaValidationsMessagesMappingsInstanceImpl instance = new MdaValidationsMessagesMappingsInstanceImpl();
            for (MdaValidationsMessageFile mf : messagesFiles) {
                // The reader is closed in the finally block whether or not load succeeds.
                Reader reader = new InputStreamReader(new FileInputStream(fileSystem.getFile(mf.getFileName())), Charset.forName("utf-8"));
                Properties prop = new Properties();
                try {
                    prop.load(reader);
                } finally {
                    reader.close();
                }
                // A second file with the same language replaces the first, because createMapping
                // puts a fresh root for that language.
                instance.createMapping(mf.getLanguage(), prop);
            }
            return instance;
        } catch (Exception e) {
            log.messageId(e.getMessage()).throwable(e).error();
            // Falls back to the EMPTY mappings' instance, built from the same file system, instead
            // of returning null.
            return EMPTY.createInstance(fileSystem);
        }
    }

    public MdaValidationsMessageFile[] getMessagesFiles() {
        return messagesFiles;
    }

    public void setMessagesFiles(MdaValidationsMessageFile[] messagesFiles) {
        this.messagesFiles = messagesFiles;
    }

    public String getSeparator() {
        return separator;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    /**
     * Node contract: traverse consumes segments from the queue and adds a WrappedMessage to the
     * collector for each leaf reached with no segments left.
     */
    private interface Component {
        void traverse(int priority, Queue<String> chainedKeys, Collection<WrappedMessage> collector);
    }

    private class MdaValidationsMessagesMappingsInstanceImpl implements IMdaValidationsMessagesMappingsInstance {

        /**
         * One tree root per language string, as given to createMapping.
         */
        Map<String, Composite> mapping = new HashMap<>();

        @Override
        public String getMessage(IMdaValidationsMessagesMappingKey key, String language) {
            // A missing key or explanation code yields null, not the code fallback used below.
            if (key == null || key.getExplanationCode() == null)
                return null;

            // An unknown language, or no match at all, returns the explanation code itself.
            Composite composite = mapping.get(language);
            if (composite == null)
                return key.getExplanationCode();
            Collection<WrappedMessage> messages = new ArrayList<>();
            // First pass treats the explanation code as a one-segment key: a property named E1
            // matched by code E1 adds a message at priority 100.
            composite.traverse(0, new ArrayDeque<>(Collections.singleton(key.getExplanationCode())), messages);
            // This queue is polled in place along the exact-match path, so it is left partly or
            // fully consumed after the call.
            composite.traverse(0, key.getChainOfIdentifiers(), messages);
            if (messages.isEmpty())
                return key.getExplanationCode();
            // Example for chain [A, B]: A.B scores 100+100 = 200; A.* scores 100, then 100+90-0 =
            // 190; *.B scores 0+90-1 = 89, then 89+100 = 189. So A.B beats A.*, which beats *.B.
            WrappedMessage message = Collections.max(messages, Comparator.comparing(wrapped -> wrapped.priority));
            return message.message;
        }

        /**
         * Starts a fresh root for the language before inserting, so earlier entries for it are
         * discarded.
         */
        void createMapping(String language, Properties properties) {
            Composite root = new Composite();
            mapping.put(language, root);

            Enumeration<?> e = properties.propertyNames();

            while (e.hasMoreElements()) {
                String key = (String) e.nextElement();
                // Each name segment becomes one tree level; put starts at depth 0 of the split
                // array.
                String[] split = StringUtil.split(key, separator);
                root.put(0, split,properties.getProperty(key));
            }
        }

    }

    /**
     * Inner node: children keyed by segment, plus an optional leaf for a key that ends exactly at
     * this node.
     */
    private class Composite implements Component {

        private Map<String, Component> map = new HashMap<>();
        private Leaf leaf;

        /**
         * A key that ends at this depth is kept beside any longer keys that share its segments.
         */
        void put(int depth, String[] keys, String value) {
            String key = keys[depth];
            Component existing = map.get(key);
            if (depth == keys.length - 1) {
                // An identical full key inserted twice keeps only the later value.
                if (existing instanceof Composite)
                    ((Composite) existing).leaf = new Leaf(value);
                else
                    map.put(key, new Leaf(value));
            } else {
                Composite nested;
                if (existing instanceof Composite) {
                    nested = (Composite) existing;
                } else {
                    nested = new Composite();
                    nested.leaf = (Leaf) existing;
                    map.put(key, nested);
                }
                nested.put(depth + 1, keys, value);
            }
        }

        @Override
        public void traverse(int priority, Queue<String> chainedKeys, Collection<WrappedMessage> collector) {
            // ArrayDeque holds no nulls, so a null here means every segment has already been
            // consumed.
            String key = chainedKeys.poll();
            if (key == null) {
                if (leaf != null)
                    leaf.traverse(priority, chainedKeys, collector);
                return;
            }
            // wildcard matches rank below exact matches, and lower the more keys remain
            if (map.containsKey(ASTERISK))
                map.get(ASTERISK).traverse(priority + 90 - chainedKeys.size(), new ArrayDeque<>(chainedKeys), collector);
            // Runs after the wildcard branch because the shared queue goes on being polled down
            // this path, while the wildcard already took its own copy.
            if (map.containsKey(key))
                map.get(key).traverse(priority + 100, chainedKeys, collector);
        }
    }

    /**
     * Terminal node holding one property value.
     */
    private class Leaf implements Component {

        private final String value;

        Leaf(String value) {
            this.value = value;
        }

        @Override
        public void traverse(int priority, Queue<String> chainedKeys, Collection<WrappedMessage> collector) {
            // Matches only when no segments remain, so chain [A, B] reaching the leaf for A alone
            // adds nothing.
            if ( chainedKeys.isEmpty()) {
                collector.add(new WrappedMessage(priority, value));
            }
        }
    }

    /**
     * Pairs a matched value with the priority summed along its path; getMessage keeps the largest.
     */
    private class WrappedMessage {
        String message;
        int priority;

        WrappedMessage(int priority, String message) {
            this.priority = priority;
            this.message = message;
        }
    }
}

/*
 * Builds, for one entity, the validators that turn a record's score and explanation columns into
 * explanation codes, and keeps them per source column and for the whole entity (the DQI set). The
 * constructor reads the configured definitions once: DQI definitions feed the single entityDQI
 * holder, and column definitions attach each validator to every listed source column the entity
 * has. At validation time, each holder gets a fresh MdaValidationExpCodesBuilder, runs its
 * validators in registration order against the record, and turns the collected codes and summed
 * score into the result. Subclasses only supply the log prefix and their cleanse service.
 */
package com.garnolor.mda.internal.core.validations;

import com.garnolor.dqc.commons.util.Value;
import com.garnolor.dqc.tasks.common.abp.parser.ITokenizer;
import com.garnolor.dqc.tasks.common.parse.WhiteSpaceSeparatingTokenizer;
import com.garnolor.lib.logging.semanticlogger.core.api.SemanticLogger;
import com.garnolor.lib.logging.semanticlogger.core.api.SemanticLoggerFactory;
import com.garnolor.mda.core.config.validations.MdaValidationColumnCleanseType;
import com.garnolor.mda.core.config.validations.MdaValidationColumnDefinitionConfig;
import com.garnolor.mda.core.config.validations.MdaValidationColumnScoreThresholdsConfig;
import com.garnolor.mda.core.config.validations.MdaValidationMessageKeyConfig;
import com.garnolor.mda.core.config.validations.MdaValidationServiceConfig;
import com.garnolor.mda.core.config.validations.MdaValidationSourceColumnConfig;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.nme.core.model.EntityColumnType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;

public abstract class MdaBaseEntityValidatorConfigurer implements IMdaValidationsEntityConfigurer {

    private static final SemanticLogger log = SemanticLoggerFactory.getLogger(MdaBaseEntityValidatorConfigurer.class);

    /**
     * Keyed by column name. Holds both the source columns that receive validators and the score or
     * explanation columns named by definitions, since initColumnDefinitions calls ensureColumn for
     * the latter to record their cleanse type.
     */
    protected final Map<String,ColumnValidatorConfig> map = new HashMap<>();
    /**
     * Entity-wide holder filled only from DQI definitions; its builder differs from the default
     * one as described on createExpCodes below.
     */
    protected final ColumnValidatorConfig entityDQI;

    private String logMessagePrefix;

    protected MdaBaseEntityValidatorConfigurer(MdaValidationsManager manager, MdaValidationServiceConfig bean,
                                               IMdaEntityBase<?> entity, String logMessagePrefix) {
        this.logMessagePrefix = logMessagePrefix;
        this.entityDQI = new ColumnValidatorConfig(){
            @Override
            public MdaValidationExpCodesBuilder createBuilder() {
                return new MdaValidationExpCodesBuilder(){
                    @Override
                    public Collection<MdaValidationExplanationCode> createExpCodes() {
                        // When only score validators ran, no explanation was added, so one
                        // code-less entry carrying the score-derived severity is returned instead
                        // of an empty list; with no score either, the result stays empty.
                        if(explanations.isEmpty() && hasSeverity()){
                            explanations.add( new MdaValidationExplanationCode(getSeverity()));
                        }
                        return super.createExpCodes();
                    }
                };
            }
        };

        //register DQI validators
        initColumnDefinitions(manager, entity, bean.getEntityDQI(),
                IMdaValidationColumnScoreThresholdsResolver.quality(), (beans,validator)-> this.entityDQI.addValidator(validator));

        //register column validators
        initColumnDefinitions(manager, entity, bean.getColumnDefinitions(),
                IMdaValidationColumnScoreThresholdsResolver.severity(), (beans,validator)->{
                    // A validator is attached to every source column it lists. One validator
                    // object may therefore sit in several holders, and a column listed by several
                    // definitions collects validators from each of them.
                    for(MdaValidationSourceColumnConfig column : beans){
                        String columnName = column.getName();
                        if ( entity.getColumn(columnName).isPresent() ) {
                            this.ensureColumn(columnName).addValidator(validator);
                        } else {
                            // Unknown source columns are skipped with a warning, so a misspelled
                            // name silently drops that validator for that column only.
                            log.messageId( logMessagePrefix +  ": Not existing source column '" + columnName + "'.").warn(); }
                    }
                });
    }

    /**
     * Shared by the DQI and column passes; only the severity resolver and the processor differ,
     * and the processor decides where each created validator is stored.
     */
    private void initColumnDefinitions(MdaValidationsManager manager, IMdaEntityBase<?> entity,  MdaValidationColumnDefinitionConfig[] definitions,
                                       IMdaValidationColumnScoreThresholdsResolver thresholdsResolver, IValidatorProcessor processor) {
        for(MdaValidationColumnDefinitionConfig definition : definitions){
            String columnName = definition.getName();
            Optional<IMdaColumn> columnOptional = entity.getColumn(columnName);
            if(columnOptional.isPresent()){
                IMdaColumn mdaColumn = columnOptional.get();
                // Called before the type switch, so the score or explanation column gets an entry
                // and a type even when no validator ends up registered for it.
                ColumnValidatorConfig columnValidatorConfig = this.ensureColumn(columnName);

                MdaValidationColumnCleanseType cleanseType = definition.getType();
                columnValidatorConfig.setType(cleanseType);
                switch (cleanseType) {
                    case SCO:
                        MdaValidationColumnScoreThresholdsConfig thresholdsConfig = definition.getSeverity();
                        // The definition's own thresholds win; otherwise the manager default is
                        // used. If both are null, no score validator is created, but the column
                        // type is still SCO.
                        thresholdsConfig = thresholdsConfig != null ? thresholdsConfig : manager.getDefaultThresholds();
                        if (thresholdsConfig != null) {
                            processor.process(definition.getColumns(), new ScoreValidator(mdaColumn, thresholdsResolver.createScoreResolver(thresholdsConfig))); //register code for severity
                        }
                        break;
                    case EXP:
                        // With filter keys, one validator is built per key, matching only tokens
                        // equal to that key's name and using the key's resolved severity.
                        if(definition.getFilter() != null && definition.getFilter().getKeys().length > 0){
                            MdaValidationMessageKeyConfig[] keys = definition.getFilter().getKeys();
                            for(MdaValidationMessageKeyConfig key : keys) {
                                MdaValidationSourceColumnConfig[] first = definition.getColumns();
                                MdaValidationSourceColumnConfig[] second = key.getColumns();
                                // Source columns are the definition's columns followed by the
                                // key's columns; for example definition columns [A] and key
                                // columns [B] give [A, B], so that key's validator is attached to
                                // both A and B.
                                MdaValidationSourceColumnConfig[] result = Arrays.copyOf(first, first.length + second.length);
                                System.arraycopy(second, 0, result, first.length, second.length);
                                processor.process(result, new ExplanationValidator(mdaColumn,
                                        Predicate.isEqual(key.getName()),
                                        thresholdsResolver.resolveExpKey(key),
                                        manager));
                            }
                        } else {
                            // No filter: every token is accepted and the severity is null, so
                            // createExpCodes later replaces it with the score-derived severity
                            // whenever Severity.isKnown rejects it.
                            processor.process(definition.getColumns(), new ExplanationValidator(mdaColumn, o -> true, null, manager));
                        }
                        break;
                    // Other cleanse types only record the type set above and get no validator.
                    default:
                        break;
                }
            } else {
                log.messageId( logMessagePrefix + ": Not existing " + definition.getType().name() + " column '" + columnName + "'.").warn();
            }
        }
    }

    /**
     * Returns the existing holder for a name or creates one, so repeated definitions share one
     * holder per column.
     */
    private ColumnValidatorConfig ensureColumn(String name){
        return this.map.computeIfAbsent(name, (columnName) -> new ColumnValidatorConfig());
    }

    @Override
    public Collection<MdaValidationExplanationCode> getExplanationCodes(IMdaColumn column, IMdaValidationsEntityManager.IMdaValidationEnrichedSourceValuesRecord recordToBeValidated) {
        // Columns with no holder give null here, which getExplanationCodesInternal turns into an
        // empty list.
        return getExplanationCodesInternal(recordToBeValidated, this.map.get(column.getName()));
    }

    @Override
    public Collection<MdaValidationExplanationCode> getDQI(IMdaValidationsEntityManager.IMdaValidationEnrichedSourceValuesRecord recordToBeValidated) {
        return getExplanationCodesInternal(recordToBeValidated, this.entityDQI);
    }

    /**
     * A new builder is made on each call, so scores are summed only across the validators of this
     * one holder for this one record and never carry over between calls.
     */
    private Collection<MdaValidationExplanationCode> getExplanationCodesInternal(IMdaValidationsEntityManager.IMdaValidationEnrichedSourceValuesRecord recordToBeValidated, ColumnValidatorConfig validatorConfig) {
        if(validatorConfig != null && validatorConfig.hasValidator()){
            MdaValidationExpCodesBuilder builder = validatorConfig.createBuilder();
            validatorConfig.validate(recordToBeValidated, builder);
            if(!builder.hasSeverity()){
                //TODO do we want log warn?
            }
            return builder.createExpCodes();
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public MdaValidationColumnCleanseType getColumnType(String columnName) {
        ColumnValidatorConfig columnValidatorConfig = this.map.get(columnName);
        // Unconfigured columns report OTHER, the same default a new holder starts with.
        return columnValidatorConfig == null? MdaValidationColumnCleanseType.OTHER : columnValidatorConfig.getType();
    }

    @Override
    public boolean isDQIConfigured() {
        return this.entityDQI.hasValidator();
    }

    private interface IValidator {
        void validate(IMdaValidationsEntityManager.IMdaValidationEnrichedSourceValuesRecord recordToBeValidated, MdaValidationExpCodesBuilder builder);
    }

    /**
     * Receives the source column configs of a definition together with its validator and decides
     * where the validator is stored.
     */
    private interface IValidatorProcessor {
        void process(MdaValidationSourceColumnConfig[] beans, IValidator validator);
    }

    /**
     * Adds the value of the score column to the builder along with the threshold function that
     * maps the summed score to a severity.
     */
    protected static class ScoreValidator implements IValidator {
        private final IMdaColumn scoreColumn;
        private Function<Long,MdaValidationMessage.Severity> scoreFunction;

        ScoreValidator(IMdaColumn mdaColumn, Function<Long,MdaValidationMessage.Severity> scoreFunction){
            this.scoreColumn = mdaColumn;
            this.scoreFunction = scoreFunction;
        }

        @Override
        public void validate(IMdaValidationsEntityManager.IMdaValidationEnrichedSourceValuesRecord recordToBeValidated, MdaValidationExpCodesBuilder builder) {
            Value<Object> sco = recordToBeValidated.getValue(this.scoreColumn);
            // A missing or null score leaves the builder untouched, so hasSeverity stays false
            // unless another validator adds a score.
            if (sco != null && sco.getValue() != null) {
                Object value = sco.getValue();
                // Values that are not Long are parsed from their text. "42" gives 42, while text
                // such as "4.2" makes Long.valueOf throw a NumberFormatException out of validate.
                Long longValue = value instanceof Long ? (Long) value : Long.valueOf(value.toString());
                builder.addScore(longValue, this.scoreFunction);
            }
        }

    }

    /**
     * Holds the validators for one column or for the entity DQI set, along with the column's
     * cleanse type.
     */
    protected static class ColumnValidatorConfig {
        private MdaValidationColumnCleanseType type = MdaValidationColumnCleanseType.OTHER;
        private Collection<IValidator> validators;
        ColumnValidatorConfig(){

        }

        public MdaValidationColumnCleanseType getType() {
            return type;
        }

        public void setType(MdaValidationColumnCleanseType type) {
            this.type = type;
        }

        public boolean hasValidator(){
            // The list is created only by the first addValidator call, so true means at least one
            // validator was added.
            return this.validators != null;
        }

        public void addValidator(IValidator validator){
            if(this.validators == null){
                this.validators = new ArrayList<>();
            }
            this.validators.add(validator);
        }

        public void validate(IMdaValidationsEntityManager.IMdaValidationEnrichedSourceValuesRecord recordToBeValidated, MdaValidationExpCodesBuilder builder) {
            if(hasValidator()){
                for(IValidator validator: this.validators){
                    validator.validate(recordToBeValidated, builder);
                }
            }
        }

        /**
         * Overridden for entityDQI; plain column holders use the base builder.
         */
        public MdaValidationExpCodesBuilder createBuilder(){
            return new MdaValidationExpCodesBuilder();
        }

    }

    /**
     * Turns the tokens of one explanation column into explanation codes, keeping only those
     * accepted by the key predicate.
     */
    protected static class ExplanationValidator implements IValidator {
        private final IMdaColumn explanationColumn;
        private final Predicate<String> keyNamePredicate;
        private final MdaValidationMessage.Severity severity;

        private final WhiteSpaceSeparatingTokenizer keysTokenizer;

        ExplanationValidator(IMdaColumn mdaColumn,
                             Predicate<String> keyNamePredicate, MdaValidationMessage.Severity severity, MdaValidationsManager validationsManager){
            this.explanationColumn = mdaColumn;
            this.keyNamePredicate = keyNamePredicate;
            this.severity = severity;
            this.keysTokenizer = validationsManager.getKeysTokenizer();
        }

        @Override
        public void validate(IMdaValidationsEntityManager.IMdaValidationEnrichedSourceValuesRecord recordToBeValidated, MdaValidationExpCodesBuilder builder) {
            Value<Object> exps = recordToBeValidated.getValue(this.explanationColumn);
            if (exps!= null && exps.getValue() != null) {
                //TODO replace String with type check
                if(this.explanationColumn.getType().equals(EntityColumnType.STRING)){
                    for (String exp : parseKeys((String)exps.getValue(), this.keysTokenizer)) {
                        if(this.keyNamePredicate.test(exp)){
                            // Each accepted token becomes its own code in token order, and a
                            // repeated token is added again each time it occurs.
                            builder.addExpCode(exp, this.severity);
                        }
                    }
                }
            }
        }

        private String[] parseKeys(String keys, ITokenizer keysTokenizer) {
            // A null string gives no keys. Otherwise the tokens come from the manager's shared
            // tokenizer.
            return (keys == null) ? new String[0] : keysTokenizer.tokenize(keys, false);
        }

    }

}

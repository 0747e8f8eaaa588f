/*
 * Describes one entry in two directions. For upload, it is built from a change cursor, where the
 * base constructor reads ids, type, datetime and note and each subclass reads its own columns. For
 * download, it is filled from JSON and written to the database through bindValues, which binds the
 * shared columns first and then the subtype's columns. Because of this, getEntryColumns and the
 * bind calls must list columns in the same order. Each nested class covers one entry kind, adds
 * its own value checks in getValueWarnings and may narrow isValid.
 */
package com.braneren.bloodpressure.models.network.nodes;

import androidx.annotation.NonNull;

import com.braneren.bloodpressure.database.Database;
import com.braneren.bloodpressure.database.DatabaseHub;
import com.braneren.bloodpressure.managers.MedicationManager;
import com.braneren.bloodpressure.models.UserValues;
import com.braneren.bloodpressure.toolkits.HashCursor;
import com.braneren.bloodpressure.toolkits.StatementWrapper;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.ui.fragments.entries.EntryWeightFragment;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Map;

public class EntryNode extends ChangelogNode
{
    /**
     * These four columns line up with the first four binds in bindValues; subclass columns are
     * appended after them.
     */
    private static final String[] DATABASE_COLUMNS =
            {
                    "type",
                    "date",
                    "time",
                    "note"
            };


    @Expose
    private Integer type;

    /**
     * Date and time are only read from JSON. The upload sends the combined datetime field instead,
     * which is write-only.
     */
    @Expose (serialize = false)
    private String date;

    @Expose (serialize = false)
    private String time;

    @Expose
    private String note;


    @Expose (deserialize = false)
    private String datetime;

    /**
     * Creates the list on the first warning and tags each message with the server id, e.g.
     * "serverId:42;Note is too long: 301 characters". A missing id prints as "serverId:null".
     */
    @NonNull
    protected ArrayList <String> addValueWarning(ArrayList <String> warnings, final String warning)
    {
        if (warnings == null)
        {
            warnings = new ArrayList<>();
        }

        warnings.add("serverId:"+getServerId()+";"+warning);
        return warnings;
    }

    /**
     * Binding runs in column order: type, date, time (with its hour padded by Database.padHour),
     * note, then the subtype values. Reordering any call shifts every later value into the wrong
     * column.
     */
    public void bindValues(StatementWrapper statement)
    {
        statement.bindNextInteger(type);
        statement.bindNextNonEmptyString(date);
        statement.bindNextNonEmptyString(Database.padHour(time));
        statement.bindNextNonEmptyString(note);

        bindTypeValues(statement);
    }

    /**
     * The base entry has no extra columns, so Note keeps this empty default.
     */
    protected void bindTypeValues(final StatementWrapper statement)
    {

    }

    /**
     * Returning null or an empty array means the entry uses only the shared columns.
     */
    protected String[] getEntryTypeColumns()
    {
        return null;
    }

    /**
     * For a Weight entry this gives type, date, time, note, parameter1, weightunit; a Note gives
     * just the first four.
     */
    public String[] getEntryColumns()
    {
        String[] entryColumns = DATABASE_COLUMNS;
        String[] typeColumns = getEntryTypeColumns();

        if (typeColumns != null && typeColumns.length > 0)
        {
            entryColumns = Toolkit.concat(entryColumns, typeColumns);
        }

        return entryColumns;
    }


    public Integer getType()
    {
        return type;
    }

    /**
     * Date and time come only from JSON, so a node built from a cursor never passes this check.
     */
    @Override
    public boolean isValid()
    {
        return super.isValid() && type != null && date != null && time != null;
    }

    /**
     * Returns null when there is nothing to report. A note of 300 characters passes, and one of
     * 301 produces a warning.
     */
    public ArrayList<String> getValueWarnings()
    {
        return note != null && note.length() > 300 ? addValueWarning(null, "Note is too long: "+note.length()+" characters") : null;
    }

    public EntryNode()
    {
        // constructor used to initialize instance from JSON
    }

    /**
     * A missing note becomes an empty string, so the upload sends "" rather than null.
     */
    public EntryNode(final HashCursor cursor, final int action)
    {
        super(cursor, action);

        type = cursor.getInteger("type");
        datetime = cursor.getString("datetime");
        note = cursor.getString("note");

        if (note == null)
        {
            note = "";
        }
    }


    /**
     * A plain note entry with only the shared columns and checks.
     */
    public static class Note extends EntryNode
    {
        public Note()
        {
            // constructor used to initialize instance from JSON
        }

        public Note(final HashCursor cursor, final int action)
        {
            super(cursor, action);
        }
    }

    /**
     * Stores four lipid values and their units. The values sit in parameter1 to parameter4 and the
     * units in modifier1 to modifier4, in the order tc, ldl, hdl, tri.
     */
    public static class Cholesterol extends EntryNode
    {
        private static final String[] DATABASE_TYPE_COLUMNS =
                {
                        "parameter1",
                        "parameter2",
                        "parameter3",
                        "parameter4",
                        "modifier1",
                        "modifier2",
                        "modifier3",
                        "modifier4"
                };


        @Expose
        private Float tc;

        @Expose
        private Float ldl;

        @Expose
        private Float hdl;

        @Expose
        private Float tri;

        @Expose
        private Integer tcUnit;

        @Expose
        private Integer ldlUnit;

        @Expose
        private Integer hdlUnit;

        @Expose
        private Integer triUnit;


        @Override
        protected String[] getEntryTypeColumns()
        {
            return DATABASE_TYPE_COLUMNS;
        }

        /**
         * The order of binds follows DATABASE_TYPE_COLUMNS: the four values, then the four units.
         */
        @Override
        protected void bindTypeValues(final StatementWrapper statement)
        {
            statement.bindNextFloat(tc);
            statement.bindNextFloat(ldl);
            statement.bindNextFloat(hdl);
            statement.bindNextFloat(tri);
            statement.bindNextInteger(tcUnit);
            statement.bindNextInteger(ldlUnit);
            statement.bindNextInteger(hdlUnit);
            statement.bindNextInteger(triUnit);
        }

        /**
         * TC, LDL and HDL may go up to 999 and TRI up to 9999. A separate warning fires when every
         * value is null or zero. For example, tc 0 with the rest null gives both "Incorrect TC
         * value: 0.0" and "All values are empty".
         */
        @Override
        public ArrayList<String> getValueWarnings()
        {
            ArrayList<String> warnings = super.getValueWarnings();

            if (!isValueCorrect(tc, 999.0F))
            {
                warnings = addValueWarning(warnings, "Incorrect TC value: "+tc);
            }

            if (!isValueCorrect(ldl, 999.0F))
            {
                warnings = addValueWarning(warnings, "Incorrect LDL value: "+ldl);
            }

            if (!isValueCorrect(hdl, 999.0F))
            {
                warnings = addValueWarning(warnings, "Incorrect HDL value: "+hdl);
            }

            if (!isValueCorrect(tri, 9999.0F))
            {
                warnings = addValueWarning(warnings, "Incorrect TRI value: "+tri);
            }

            if ((tc == null || tc == 0)
                    && (ldl == null || ldl == 0)
                    && (hdl == null || hdl == 0)
                    && (tri == null || tri == 0))
            {
                warnings = addValueWarning(warnings, "All values are empty");
            }

            return warnings;
        }

        /**
         * Null is accepted, since a value can be left out. Otherwise the value must be above zero
         * and at most the limit, so 999 passes with limit 999 and 999.5 does not.
         */
        public boolean isValueCorrect(Float value, final float limit)
        {
            return value == null || (!(value <= 0) && !(value > limit));
        }

        public Cholesterol()
        {
            // constructor used to initialize instance from JSON
        }

        /**
         * Reads the same columns that bindTypeValues writes, so a cursor row and a database row
         * share one layout.
         */
        public Cholesterol(final HashCursor cursor, final int action)
        {
            super(cursor, action);

            tc = cursor.getFloat("parameter1");
            ldl = cursor.getFloat("parameter2");
            hdl = cursor.getFloat("parameter3");
            tri = cursor.getFloat("parameter4");

            tcUnit = cursor.getInteger("modifier1");
            ldlUnit = cursor.getInteger("modifier2");
            hdlUnit = cursor.getInteger("modifier3");
            triUnit = cursor.getInteger("modifier4");
        }
    }

    /**
     * Stores one weight value in parameter1 and its unit in weightunit.
     */
    public static class Weight extends EntryNode
    {
        private static final String[] DATABASE_TYPE_COLUMNS =
                {
                        "parameter1",
                        "weightunit"
                };


        @Expose
        private Float weight;

        @Expose
        private Integer weightUnit;


        @Override
        protected String[] getEntryTypeColumns()
        {
            return DATABASE_TYPE_COLUMNS;
        }

        @Override
        public void bindTypeValues(final StatementWrapper statement)
        {
            statement.bindNextFloat(weight);
            statement.bindNextInteger(weightUnit);
        }

        /**
         * When the entry's unit differs from the user's current unit, the weight is converted with
         * Toolkit.recalculateWeight and the unit is switched. An entry with no unit is left
         * untouched, and a missing weight only has its unit updated.
         */
        public void correctWeightUnit()
        {
            int currentWeightUnit = UserValues.getWeightUnit();
            boolean weightUnitChanged = this.weightUnit != null && this.weightUnit != currentWeightUnit;

            if (weightUnitChanged)
            {
                if (weight != null)
                {
                    weight = Toolkit.recalculateWeight(this.weight, currentWeightUnit);
                }

                weightUnit = currentWeightUnit;
            }
        }

        /**
         * The two checks exclude each other: null or zero and below counts as empty, and anything
         * above EntryWeightFragment.getMaxWeight counts as too high.
         */
        @Override
        public ArrayList<String> getValueWarnings()
        {
            ArrayList<String> warnings = super.getValueWarnings();

            if (weight == null || weight <= 0)
            {
                warnings = addValueWarning(warnings, "Weight is empty: "+weight);
            }
            else if (weight > EntryWeightFragment.getMaxWeight())
            {
                warnings = addValueWarning(warnings, "Weight is too high: "+weight);
            }

            return warnings;
        }

        public Weight()
        {
            // constructor used to initialize instance from JSON
        }

        public Weight(final HashCursor cursor, final int action)
        {
            super(cursor, action);

            weight = cursor.getFloat("parameter1");
            weightUnit = cursor.getInteger("weightunit");
        }
    }

    /**
     * Systolic, diastolic and pulse sit in parameter1 to parameter3; location, position and the
     * arrhythmia flag sit in modifier1 to modifier3.
     */
    public static class Pressure extends EntryNode
    {
        private static final String[] DATABASE_TYPE_COLUMNS =
                {
                        "parameter1",
                        "parameter2",
                        "parameter3",
                        "modifier1",
                        "modifier2",
                        "modifier3"
                };


        @Expose
        private Float pressureSystolic;

        @Expose
        private Float pressureDiastolic;

        @Expose
        private Float pressurePulse;

        @Expose
        private Integer pressureLocation;

        @Expose
        private Integer pressurePosition;

        @Expose
        private Boolean pressureArrhythmia;

        @Override
        protected String[] getEntryTypeColumns()
        {
            return DATABASE_TYPE_COLUMNS;
        }

        /**
         * The order of binds must follow DATABASE_TYPE_COLUMNS; the arrhythmia flag goes into
         * modifier3 as a boolean.
         */
        @Override
        protected void bindTypeValues(final StatementWrapper statement)
        {
            statement.bindNextFloat(pressureSystolic);
            statement.bindNextFloat(pressureDiastolic);
            statement.bindNextFloat(pressurePulse);

            statement.bindNextInteger(pressureLocation);
            statement.bindNextInteger(pressurePosition);
            statement.bindNextBoolean(pressureArrhythmia);
        }

        /**
         * Systolic and diastolic are each flagged as empty (null or at most zero) or as too high
         * (above 500). The ordering check runs on its own, so sys 120 with dia 130 gives one
         * warning, while sys 600 with dia 700 gives three. A missing pulse is allowed, and only
         * pulses above 400 are flagged.
         */
        @Override
        public ArrayList<String> getValueWarnings()
        {
            ArrayList<String> warnings = super.getValueWarnings();

            if (pressureSystolic == null || pressureSystolic <= 0)
            {
                warnings = addValueWarning(warnings, "Systolic pressure is empty: " + pressureSystolic);
            }
            else if (pressureSystolic > 500.0F)
            {
                warnings = addValueWarning(warnings, "Systolic pressure is too high: " + pressureSystolic);
            }

            if (pressureDiastolic == null || pressureDiastolic <= 0)
            {
                warnings = addValueWarning(warnings, "Diastolic pressure is empty: " + pressureDiastolic);
            }
            else if (pressureDiastolic > 500.0F)
            {
                warnings = addValueWarning(warnings, "Diastolic pressure is too high: " + pressureDiastolic);
            }

            if (pressureSystolic != null && pressureDiastolic != null && pressureDiastolic > pressureSystolic)
            {
                warnings = addValueWarning(warnings, "Diastolic pressure cannot be higher than systolic pressure: sys " + pressureSystolic + " / dia " + pressureDiastolic);
            }

            if (pressurePulse != null && pressurePulse > 400.0F)
            {
                warnings = addValueWarning(warnings, "Pulse pressure is too high: " + pressurePulse);
            }

            return warnings;
        }

        public Pressure()
        {
            // constructor used to initialize instance from JSON
        }

        public Pressure(final HashCursor cursor, final int action)
        {
            super(cursor, action);

            pressureSystolic = cursor.getFloat("parameter1");
            pressureDiastolic = cursor.getFloat("parameter2");
            pressurePulse = cursor.getFloat("parameter3");

            pressureLocation = cursor.getInteger("modifier1");
            pressurePosition = cursor.getInteger("modifier2");
            pressureArrhythmia = cursor.getBoolean("modifier3");
        }
    }

    public static class Medication extends EntryNode
    {
        private static final String[] DATABASE_TYPE_COLUMNS =
                {
                        "medids"
                };


        private String medicationIds;

        @Expose
        private ArrayList<ValueNode> medications = new ArrayList<>();


        @Override
        protected String[] getEntryTypeColumns()
        {
            return DATABASE_TYPE_COLUMNS;
        }

        @Override
        protected void bindTypeValues(final StatementWrapper statement)
        {
            statement.bindNextNonEmptyString(medicationIds);
        }

        /**
         * A medication entry also needs at least one medication value to be valid.
         */
        @Override
        public boolean isValid()
        {
            return super.isValid() && hasMedications();
        }

        /**
         * An empty list is reported as null.
         */
        public ArrayList <ValueNode> getMedications()
        {
            return Toolkit.isNotEmpty(medications) ? medications : null;
        }

        private boolean hasMedications()
        {
            return Toolkit.isNotEmpty(medications);
        }

        public void setMedicationIds(final String medicationIds)
        {
            this.medicationIds = medicationIds;
        }


        /**
         * One medication and its dose within an entry. It carries a server id when one is known
         * and otherwise a local id. The transient order field is left out of JSON and used only
         * for sorting.
         */
        public static class ValueNode implements Comparable<ValueNode>
        {
            @Expose
            private Long serverId;

            @Expose (deserialize = false)
            private Long localId;

            @Expose
            private Float value;

            private transient Integer order;


            public ValueNode()
            {
                // constructor used to initialize instance from JSON
            }

            /**
             * Writes the local id and value through MedicationManager; localId must be set first,
             * for example with setLocalId after download.
             */
            public void appendMedicationData(StringBuilder data)
            {
                MedicationManager.appendValueField(data, Long.toString(localId), getValue());
            }

            public Long getServerId()
            {
                return serverId;
            }

            public Float getValue()
            {
                return value;
            }

            public void setLocalId(Long localId)
            {
                this.localId = localId;
            }

            public void setOrder(Integer order)
            {
                this.order = order;
            }

            /**
             * The map key is the medication's local id as text, and the value is its dose. When
             * DatabaseHub finds no server id, the key is parsed as the local id instead; a key
             * that cannot be parsed leaves localId null.
             */
            public ValueNode(Map.Entry<String, Float> medicationValue)
            {
                String id = medicationValue.getKey();

                value = medicationValue.getValue();
                serverId = DatabaseHub.getServerId("1", id);

                if (serverId == null)
                {
                    localId = Toolkit.safeLongParse(id, null);
                }
            }

            /**
             * Nodes without an order sort after ordered ones, so orders 2, null, 1 sort to 1, 2,
             * null.
             */
            @Override
            public int compareTo(@NonNull ValueNode node)
            {
                if (order == null && node.order == null)
                {
                    return 0;
                }
                else if (order == null)
                {
                    return 1;
                }
                else if (node.order == null)
                {
                    return -1;
                }

                return order.compareTo(node.order);
            }
        }

        public Medication()
        {
            // constructor used to initialize instance from JSON
        }

        /**
         * Parses the medids column into an id-to-value map and turns each pair into one ValueNode.
         */
        public Medication(final HashCursor cursor, final int action)
        {
            super(cursor, action);

            for (Map.Entry<String, Float> medicationValue : MedicationManager.parseValueMap(cursor.getString("medids")).entrySet())
            {
                medications.add(new ValueNode(medicationValue));
            }
        }
    }

    /**
     * Duration sits in parameter1, intensity in modifier2 and type in modifier1. The column list,
     * the binds and the constructor all use that same mapping.
     */
    public static class Exercise extends EntryNode
    {
        private static final String[] DATABASE_TYPE_COLUMNS =
                {
                        "parameter1",
                        "modifier2",
                        "modifier1"
                };


        @Expose
        private Float exerciseDuration;

        @Expose
        private Integer exerciseIntensity;

        @Expose
        private Integer exerciseType;


        @Override
        protected String[] getEntryTypeColumns()
        {
            return DATABASE_TYPE_COLUMNS;
        }

        @Override
        protected void bindTypeValues(final StatementWrapper statement)
        {
            statement.bindNextFloat(exerciseDuration);
            statement.bindNextInteger(exerciseIntensity);
            statement.bindNextInteger(exerciseType);
        }

        /**
         * Only durations above 600 (10 * 60) are flagged; a missing duration passes.
         */
        @Override
        public ArrayList<String> getValueWarnings()
        {
            ArrayList<String> warnings = super.getValueWarnings();

            if (exerciseDuration != null && exerciseDuration > 10 * 60)
            {
                warnings = addValueWarning(warnings, "Exercise duration is too high: " + exerciseDuration);
            }

            return warnings;
        }

        public Exercise()
        {
            // constructor used to initialize instance from JSON
        }

        public Exercise(final HashCursor cursor, final int action)
        {
            super(cursor, action);

            exerciseDuration = cursor.getFloat("parameter1");
            exerciseIntensity = cursor.getInteger("modifier2");
            exerciseType = cursor.getInteger("modifier1");
        }
    }
}

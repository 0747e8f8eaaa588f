/*
 * Stores the medication doses of an entry as one string of fields of the form ";id:value;", and
 * converts between that string and id-to-value data. serializeItems and appendValueField build the
 * string, and parseValueMap reads it back through createValueMatcher. removeValueField strips one
 * field, and buildValuePattern makes a SQL LIKE-style pattern that matches strings containing a
 * given id. removeUnusedMedications separately deletes disabled medications that DatabaseEntries
 * reports as unreferenced.
 */
package com.braneren.bloodpressure.managers;

import com.braneren.bloodpressure.database.DatabaseEntries;
import com.braneren.bloodpressure.database.DatabaseMedications;
import com.braneren.bloodpressure.models.EntryMedicationItem;
import com.braneren.bloodpressure.models.HubUser;
import com.braneren.bloodpressure.toolkits.HashCursor;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.toolkits.UiToolkit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Manages the logic for medication entries.
 */
public class MedicationManager
{
    public static void removeUnusedMedications()
    {
        // Runs only when HubUser.userExists() returns false; otherwise nothing is removed.
        if( !HubUser.userExists() )
        {
            // Ids are gathered first and deleted in a single call after the cursor is closed, so
            // no row is removed while the cursor is still reading the result.
            ArrayList<String> unusedMedicationIds = new ArrayList<>();
            String currentMedicationId;

            // Loop through all medications returned by the cursor.
            HashCursor medicationCursor = DatabaseMedications.getDisabledMedicationsCursor();
            while( medicationCursor.moveToNext() )
            {
                // Check if the current medication is referenced by any entry.
                currentMedicationId = medicationCursor.getString( "_id" );
                if( !DatabaseEntries.hasMedication( currentMedicationId ) )
                {
                    // If not, assume that the medication is unused.
                    unusedMedicationIds.add( currentMedicationId );
                }
            }

            medicationCursor.close();

            // Delete any stale medications without entries.
            DatabaseMedications.deleteMedications( unusedMedicationIds );
        }
    }

    /**
     * Each regex match gives the id in group 1 and the value text in group 2, which
     * Toolkit.safeFloatParse converts. For example ";3:1.5;;7:2;" yields {3=1.5, 7=2.0}. A
     * repeated id keeps its first position in the map but takes the last value.
     */
    public static LinkedHashMap<String,Float> parseValueMap( String input )
    {
        LinkedHashMap<String,Float> output = new LinkedHashMap<>();
        Matcher matcher = createValueMatcher( input );
        String key;
        Float value;

        // createValueMatcher returns null for null or empty input, which yields an empty map.
        if( matcher != null )
        {
            while( matcher.find() )
            {
                key = matcher.group( 1 );
                value = Toolkit.safeFloatParse( matcher.group( 2 ) );
                output.put( key, value );
            }
        }

        return output;
    }

    /**
     * Returns null, not an empty string, when the list is null or empty. Items with a null id are
     * skipped, and a null value is written as an empty value, so id 7 without a dose becomes
     * ";7:;".
     */
    public static String serializeItems( ArrayList<EntryMedicationItem> input )
    {
        String output = null;

        if( Toolkit.isNotEmpty( input ) )
        {
            StringBuilder builder = new StringBuilder();
            String key;
            Float value;

            for( EntryMedicationItem currentMedication: input )
            {
                key   = currentMedication.getId();
                value = currentMedication.getValue();

                if( key != null )
                {
                    appendValueField( builder, key, value );
                }
            }
            output = builder.toString();
        }

        return output;
    }

    private static Matcher createValueMatcher( String input )
    {
        Matcher matcher = null;

        if( Toolkit.isNotEmpty( input ) )
        {
            // Every field carries its own leading and trailing semicolon, so adjacent fields are
            // separated by ";;" and each match consumes exactly one field. The id must be digits
            // with an optional decimal part, while the value may be empty.
            String regex = ";(\\d+\\.?\\d*):(\\d*\\.?\\d*);";
            matcher = Pattern.compile( regex ).matcher( input );
        }

        return matcher;
    }

    public static String removeValueField( String input, String id )
    {
        // The id is inserted into the regex unescaped, and the value part accepts anything the
        // parser accepts, including an empty value. For example, removing id 7 from ";3:1.5;;7:2;"
        // leaves ";3:1.5;".
        String regex = String.format( Toolkit.getDatabaseLocale(), ";%s:(\\d*\\.?\\d*);", id );
        String output;
        output = input.replaceAll( regex,"" );

        return output;
    }

    public static String buildValuePattern( String id )
    {
        // Matches any text containing ";id:" followed later by a semicolon. The leading semicolon
        // keeps id 12 from matching the field of id 112.
        return "%;" + id + ":%;%";
    }

    public static void appendValueField( StringBuilder builder, String key, Float value )
    {
        String valueString;
        // A null value becomes an empty value text; any other value is written using the
        // system-formatted decimal from UiToolkit.
        valueString = ( value == null ) ? "" : UiToolkit.getSystemFormattedDecimal( value );

        builder.append( ";" )
               .append( key )
               .append( ":" )
               .append( valueString )
               .append( ";" );
    }
}

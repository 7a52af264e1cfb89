/*
 * Static helpers that split delimited text into String, int, float or long arrays and join arrays
 * back, shallow-copy Vectors and Hashtables, and store a string Hashtable as one delimited string.
 * They also compute means, deviations and index orderings, trim extensions off file paths, draw a
 * multi-coloured frame, and copy, read, write or list files. parseString is the shared splitter:
 * parseStringTrim, the numeric parsers and stringToHash all build on it. hashToString writes the
 * alternating key/value layout that stringToHash reads back. The one-argument overloads use a tab
 * as the delimiter.
 */
package daldalio.common;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class qUtils {

    public static String[] parseStringTrim(String iString) {
        return parseStringTrim(iString, '\t');
    }

    /**
     * Splits with parseString, then trims each field in place in the returned array, so "a , b"
     * with ',' gives {"a", "b"}.
     */
    public static String[] parseStringTrim(String iString, char iDelim) {

        // Parse the string
        String[] lStringList = parseString(iString, iDelim);

        // Remove spaces
        int lCnt = lStringList.length;
        for (int i = 0; i < lCnt; i++) {
            lStringList[i] = lStringList[i].trim();
        }

        return lStringList;
    }

    /**
     * Shallow copy: the new Vector holds the same element references, so changes to an element
     * show through both. A null input returns null rather than an empty Vector.
     */
    public static Vector getClone(Vector iVector) {

        // Check the inputs
        if (iVector == null) {
            return null;
        }

        // Get a new vector
        Vector lRetVector = new Vector();

        // Copy each object reference
        for (int i = 0; i < iVector.size(); i++) {
            lRetVector.add(iVector.get(i));
        }

        return lRetVector;
    }

    /**
     * Shallow copy of every key/value pair into a new Hashtable; the keys and values are shared
     * with the original, and a null input returns null.
     */
    public static Hashtable getClone(Hashtable iHash) {

        // Check the inputs
        if (iHash == null) {
            return null;
        }

        // Get a new hashtable
        Hashtable lRetHash = new Hashtable();

        // Copy each entry
        Enumeration lEnum = iHash.keys();
        while (lEnum.hasMoreElements()) {
            Object lKey = lEnum.nextElement();
            lRetHash.put(lKey, iHash.get(lKey));
        }

        return lRetHash;
    }

    public static String[] parseString(String iString) {
        return parseString(iString, '\t');
    }

    /**
     * Builds each field one character at a time and closes a field at every delimiter, so
     * consecutive delimiters give empty fields. "a\t\tb" gives {"a", "", "b"} and "a\t" gives
     * {"a", ""}. A null string throws NullPointerException.
     */
    public static String[] parseString(String iString, char iDelim) {

        // Collect each delimited field
        Vector lParseHolder = new Vector();
        final int lStrLen = iString.length();
        String lCurStr = "";
        int lCounter = 0;
        for (int i = 0; i < lStrLen; i++) {
            char lCurChar = iString.charAt(i);
            if (lCurChar == iDelim) {
                lParseHolder.addElement(lCurStr);
                lCurStr = "";
                lCounter++;
            } else {
                lCurStr += lCurChar;
            }
        }
        // The last field is added only for a non-empty string, so "" yields a zero-length array
        // rather than one empty field.
        if (lStrLen > 0) {
            lParseHolder.addElement(lCurStr);
            lCounter++;
        }

        // Set up the return array
        String[] lRetStrArr = new String[lCounter];

        for (int i = 0; i < lCounter; i++) {
            lRetStrArr[i] = (String) lParseHolder.elementAt(i);
        }

        return lRetStrArr;
    }

    /**
     * Writes each pair as key, separator, value, with the separator also placed between pairs:
     * {a=1, b=2} with ',' gives "a,1,b,2", in whatever order the Hashtable enumerates its keys.
     * Keys and values must be Strings. A ClassCastException, or a null table, is caught, and the
     * text built so far is returned.
     */
    public static String hashToString(Hashtable iHash, char iSep) {

        String lRetStr = "";

        // Loop through the keys
        try {
            Enumeration lKeys = iHash.keys();
            while (lKeys.hasMoreElements()) {
                String lCurKey = (String) lKeys.nextElement();
                // The separator goes only between pairs, so the result has no leading or trailing
                // separator.
                if (lRetStr.length() > 0) {
                    lRetStr += iSep;
                }
                lRetStr += lCurKey + iSep + (String) iHash.get(lCurKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lRetStr;
    }

    /**
     * Reads fields as alternating key and value, the layout hashToString produces. "a,1,b" gives
     * {a=1}: an odd trailing field is dropped, and a repeated key keeps its last value. This round
     * trip holds only while no key or value contains the separator. Errors are caught and the
     * table built so far is returned.
     */
    public static Hashtable stringToHash(String iString, char iSep) {


        Hashtable lRetHash = new Hashtable();

        // Loop through the key/value pairs
        try {
            String[] iStrArr = qUtils.parseString(iString, iSep);
            // Stopping at length - 1 keeps i + 1 inside the array when the field count is odd.
            for (int i = 0; i < iStrArr.length - 1; i += 2) {
                lRetHash.put(iStrArr[i], iStrArr[i + 1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lRetHash;
    }

    /**
     * Equal sizes plus a matching value for every key of the first table means the second has no
     * extra keys. A key missing from the second table gets null from get, and equals(null) is
     * false. Values of the first table must be Strings, and null tables are not caught here.
     */
    public static boolean compareHashes(Hashtable iHash1, Hashtable iHash2) {

        // Compare two simple string hashes

        if (iHash1.size() != iHash2.size()) {
            // Not the same size
            return false;
        }

        // Look for each 1 and it's value
        Enumeration lKeys1 = iHash1.keys();
        while (lKeys1.hasMoreElements()) {

            String lCurKey = (String) lKeys1.nextElement();

            String lValue1 = (String) iHash1.get(lCurKey);
            Object lValue2 = iHash2.get(lCurKey);

            if (lValue1.equals(lValue2) == false) {
                // Different value for the key
                return false;
            }
        }

        // The hashes are the same
        return true;
    }

    public static String join(String[] iStringArr) {
        return join(iStringArr, '\t');
    }

    /**
     * Places the delimiter only between items, so {"a", "b"} with ',' gives "a,b" and an empty
     * array gives "".
     */
    public static String join(String[] iStringArr, char iDelim) {

        String iRetStr = "";
        for (int i = 0; i < iStringArr.length; i++) {
            if (i == 0) {
                // Add the item
                iRetStr += iStringArr[i];
            } else {
                // Add a delim and the item
                iRetStr += iDelim + iStringArr[i];
            }
        }

        return iRetStr;
    }

    public static String join(char[] iCharArr) {
        return join(iCharArr, '\t');
    }

    /**
     * The "" prefix matters because char + char is int addition: ',' + 'b' alone would append the
     * number 142 instead of ",b".
     */
    public static String join(char[] iCharArr, char iDelim) {

        String iRetStr = "";
        for (int i = 0; i < iCharArr.length; i++) {
            if (i == 0) {
                // Add the item
                iRetStr += iCharArr[i];
            } else {
                // Add a delim and the item
                iRetStr += "" + iDelim + iCharArr[i];
            }
        }

        return iRetStr;
    }

    public static String join(int[] iIntArr) {
        return join(iIntArr, '\t');
    }

    /**
     * The parentheses turn the number into a String first, so the char delimiter is appended as
     * text rather than added to the int.
     */
    public static String join(int[] iIntArr, char iDelim) {

        String iRetStr = "";
        for (int i = 0; i < iIntArr.length; i++) {
            if (i == 0) {
                // Add the item
                iRetStr += iIntArr[i];
            } else {
                // Add a delim and the item
                iRetStr += iDelim + ("" + iIntArr[i]);
            }
        }

        return iRetStr;
    }

    public static String join(float[] iFloatArr) {
        return join(iFloatArr, '\t');
    }

    /**
     * Each value is written through float-to-String conversion, so 1f appears as "1.0".
     */
    public static String join(float[] iFloatArr, char iDelim) {

        String iRetStr = "";
        for (int i = 0; i < iFloatArr.length; i++) {
            if (i == 0) {
                // Add the item
                iRetStr += iFloatArr[i];
            } else {
                // Add a delim and the item
                iRetStr += iDelim + ("" + iFloatArr[i]);
            }
        }

        return iRetStr;
    }

    public static String join(long[] iLongArr) {
        return join(iLongArr, '\t');
    }

    public static String join(long[] iLongArr, char iDelim) {

        String iRetStr = "";
        for (int i = 0; i < iLongArr.length; i++) {
            if (i == 0) {
                // Add the item
                iRetStr += iLongArr[i];
            } else {
                // Add a delim and the item
                iRetStr += iDelim + ("" + iLongArr[i]);
            }
        }

        return iRetStr;
    }

    public static int[] parseInt(String iString) {
        return parseInt(iString, '\t');
    }

    /**
     * Splits with parseString, then converts every field with Integer.parseInt. "1\t2" gives {1,
     * 2}, and "" gives an empty array. Any bad field, including an empty one as in "1\t\t3", or a
     * null string prints a stack trace and returns null, never a partial array.
     */
    public static int[] parseInt(String iString, char iDelim) {

        try {
            // Parse the string
            String[] iStringArr = qUtils.parseString(iString, iDelim);
            int[] iRetIntArr = new int[iStringArr.length];

            // Convert to ints
            for (int i = 0; i < iStringArr.length; i++) {
                // The new array starts at zero, so += works the same as plain assignment here.
                iRetIntArr[i] += Integer.parseInt(iStringArr[i]);
            }

            // Return array
            return iRetIntArr;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Error
        return null;
    }

    public static float[] parseFloat(String iString) {
        return parseFloat(iString, '\t');
    }

    /**
     * Same flow as parseInt, using Float.parseFloat: any failure prints a trace and returns null.
     */
    public static float[] parseFloat(String iString, char iDelim) {

        try {

            // Parse the string
            String[] iStringArr = qUtils.parseString(iString, iDelim);
            float[] iRetFloatArr = new float[iStringArr.length];

            // Convert to floats
            for (int i = 0; i < iStringArr.length; i++) {
                iRetFloatArr[i] += Float.parseFloat(iStringArr[i]);
            }

            // Return array
            return iRetFloatArr;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Error
        return null;
    }

    public static long[] parseLong(String iString) {
        return parseLong(iString, '\t');
    }

    /**
     * Same flow as parseInt, using Long.parseLong: any failure prints a trace and returns null.
     */
    public static long[] parseLong(String iString, char iDelim) {

        try {

            // Parse the string
            String[] iStringArr = qUtils.parseString(iString, iDelim);
            long[] iRetLongArr = new long[iStringArr.length];

            // Convert to longs
            for (int i = 0; i < iStringArr.length; i++) {
                iRetLongArr[i] += Long.parseLong(iStringArr[i]);
            }

            // Return array
            return iRetLongArr;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Error
        return null;
    }

    /**
     * Converts the fields from iStartPosn to the end, so {"id", "4", "7"} with start 1 gives {4,
     * 7}. A start equal to the length gives an empty array, and a larger one throws
     * NegativeArraySizeException. Parse errors are not caught here, unlike in parseInt.
     */
    public static int[] parseIntVals(String[] iStringArr, int iStartPosn) {

        int[] lRetArr = new int[iStringArr.length - iStartPosn];


        // Parse the integer values
        for (int i = iStartPosn; i < iStringArr.length; i++) {
            lRetArr[i - iStartPosn] = Integer.parseInt(iStringArr[i]);
        }

        return lRetArr;
    }

    /**
     * Float version of parseIntVals, with the same start rule and uncaught parse errors.
     */
    public static float[] parseFloatVals(String[] iStringArr, int iStartPosn) {

        float[] lRetArr = new float[iStringArr.length - iStartPosn];

        // Parse the float values
        for (int i = iStartPosn; i < iStringArr.length; i++) {
            lRetArr[i - iStartPosn] = Float.parseFloat(iStringArr[i]);
        }

        return lRetArr;
    }

    /**
     * Sums in double to limit rounding, then divides by the count: {1, 2, 3} gives 2. An empty
     * array gives 0.0 / 0, which is NaN.
     */
    public static float getMean(float[] iArray) {

        int lSize = iArray.length;

        double lSum = 0;
        for (int i = 0; i < lSize; i++) {
            lSum += (double) iArray[i];
        }
        return (float) (lSum / lSize);
    }

    public static float getStandardDev(float[] iArray) {

        float lMean = getMean(iArray);

        return getStandardDev(iArray, lMean);
    }

    /**
     * Population deviation, dividing by n rather than n - 1: {2, 4} with mean 3 has squared
     * differences 1 + 1 = 2, then 2 / 2 = 1, and sqrt gives 1. An empty array gives NaN. Taking
     * the mean as an argument lets a caller reuse one already computed.
     */
    public static float getStandardDev(float[] iArray, float iMean) {

        int lSize = iArray.length;

        double lStandardDev = 0;
        double lDiff;
        for (int i = 0; i < lSize; i++) {
            lDiff = (double) (iArray[i] - iMean);
            lStandardDev += lDiff * lDiff;
        }

        return (float) Math.sqrt(lStandardDev / lSize);
    }

    /**
     * Reverses the ascending order, so ties come out in reverse index order too: {3, 1, 2} ascends
     * to {1, 2, 0} and becomes {0, 2, 1}.
     */
    public static int[] getOrderListD(float[] iValueArr) {

        int lSize = iValueArr.length;

        int[] lAscendingList = getOrderList(iValueArr);

        // Flip the list

        int[] lDescendingList = new int[lSize];
        for (int i = 0; i < lSize; i++) {
            lDescendingList[i] = lAscendingList[(lSize - 1) - i];
        }
        return lDescendingList;
    }

    /**
     * Selection ordering: each round picks the smallest value still available and marks it used,
     * in O(n²) time. {3, 1, 2} gives {1, 2, 0}. The strict < lets the earlier index win a tie, so
     * equal values keep their original order. Every value must be below 1e10 and not NaN.
     * Otherwise a round finds nothing, keeps the index at -1, and the availability update throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int[] getOrderList(float[] iValueArr) {

        int lSize = iValueArr.length;

        int[] lOrderList = new int[lSize];

        boolean[] lAvailList = new boolean[lSize];
        for (int i = 0; i < lSize; i++) {
            lAvailList[i] = true;
        }

        for (int i = 0; i < lSize; i++) {
            float lCurValue, lSmallest = 10000000000f;
            int lSmallIndex = -1;
            for (int j = 0; j < lSize; j++) {
                // Check if available
                if (lAvailList[j] == true) {
                    lCurValue = iValueArr[j];
                    if (lCurValue < lSmallest) {
                        lSmallIndex = j;
                        lSmallest = lCurValue;
                    }
                }
            }

            // Each round we lose one as available
            if (lSmallIndex == -1) {
                lSmallIndex = -1;
            }
            // Records the chosen index and removes it from later rounds.
            lOrderList[i] = lSmallIndex;
            lAvailList[lSmallIndex] = false;
        }

        return lOrderList;
    }

    /**
     * Appends the indices of each value in turn, from 0 up to lMaxVal, keeping index order within
     * a value: {2, 0, 2} with max 2 gives {1, 0, 2}. Values outside 0..lMaxVal are never placed,
     * so their slots stay 0 at the end: {5, 0} with max 2 gives {1, 0}. The cost is (lMaxVal + 1)
     * times n.
     */
    public static int[] getOrderList(int[] iValueArr, int lMaxVal) {

        int lSize = iValueArr.length;
        int[] lOrderList = new int[lSize];

        int lCurInd = 0;
        // Collect indices in order of their values, from 0 up to lMaxVal
        for (int i = 0; i <= lMaxVal; i++) {
            for (int j = 0; j < lSize; j++) {
                if (iValueArr[j] == i) {
                    lOrderList[lCurInd++] = j;
                }
            }
        }

        return lOrderList;
    }

    /**
     * Looks for '.' only among the last six characters, so only extensions of up to five letters
     * are cut. "data/run.txt" has length 12, the search starts at 6 and finds the dot at 8, giving
     * "data/run". Math.max keeps short strings searching from 0, and the first dot in that window
     * wins. The > 0 test leaves a name starting with a dot unchanged, as in ".ab".
     */
    public static String getBaseFilepath(String iFullPath) {

        int lPointInd;

        // Figure base file path
        int lLength = Math.max(6, iFullPath.length());

        // Look for the extension
        if ((lPointInd = iFullPath.indexOf('.', lLength - 6)) > 0) {
            // Cut off the extension
            return iFullPath.substring(0, lPointInd);

        } else {
            return iFullPath;
        }

    }

    /**
     * Strips the extension, then splits on Globals.gFolderSep and keeps the last piece, so
     * "data/run.txt" gives "run" when the separator is '/'. A path ending in the separator gives
     * "". An empty path splits to a zero-length array, so indexing the last element throws.
     */
    public static String getBaseFilename(String iFullPath) {

        // Figure out the base file path
        String lBaseFilePath = getBaseFilepath(iFullPath);

        // Parse the baseFile path
        String[] lSepList = parseString(lBaseFilePath, Globals.gFolderSep);

        // Take the last one as the base filename
        return lSepList[lSepList.length - 1];
    }

    /**
     * Draws iThickness outlines, each one pixel further out than iRect. Rectangle (10, 10, 20, 20)
     * with thickness 2 draws at 9..31, then at 8..32. iColors needs at least four entries: left,
     * top, right, bottom. Later sides overdraw shared corners, so the top-left corner takes
     * iColors[1], the top-right iColors[2], and both bottom corners iColors[3].
     */
    public static void addFrame(Graphics iGraphics, int iThickness, Rectangle iRect, Color[] iColors) {

        // Find the corners of the rectangle
        int lLeft = iRect.x;
        int lTop = iRect.y;
        int lRight = lLeft + iRect.width;
        int lBottom = lTop + iRect.height;

        // Each pass grows the frame outward by one pixel
        for (int i = 0; i < iThickness; i++) {
            // Move to the other side of the corners
            lLeft--;
            lTop--;
            lRight++;
            lBottom++;

            //
            // Draw 4 lines for each color
            //
            // Left side
            iGraphics.setColor(iColors[0]);
            iGraphics.drawLine(lLeft, lTop, lLeft, lBottom);

            // Top
            iGraphics.setColor(iColors[1]);
            iGraphics.drawLine(lLeft, lTop, lRight, lTop);

            // Right side
            iGraphics.setColor(iColors[2]);
            iGraphics.drawLine(lRight, lTop, lRight, lBottom);

            // Bottom
            iGraphics.setColor(iColors[3]);
            iGraphics.drawLine(lLeft, lBottom, lRight, lBottom);

        }
    }

    /**
     * Copies in 1024-byte chunks; the destination is created or truncated by FileOutputStream. On
     * any failure it closes whatever opened, ignoring close errors, reports through
     * Globals.alert(1, ...) and returns false. The throws clause covers getCanonicalFile inside
     * that handler, which can itself throw IOException.
     */
    public static boolean CopyFile(File iSrc, File iDest)
            throws  Exception {
        FileInputStream lInput = null;
        FileOutputStream lOutput = null;
        try {
            lInput = new FileInputStream(iSrc);
            lOutput = new FileOutputStream(iDest);
            byte[] lBuf = new byte[1024];
            int lReadSize = 0;
            // read returns -1 at end of file, and only lReadSize bytes are written because the
            // last chunk is usually partial.
            while ((lReadSize = lInput.read(lBuf)) != -1) {

                lOutput.write(lBuf, 0, lReadSize);
            }

            lInput.close();
            lOutput.close();
            return true;

        } catch (Exception iExc) {


            if (lInput != null) {
                try { lInput.close(); } catch (Exception iCloseExc) { }
            }
            if (lOutput != null) {
                try { lOutput.close(); } catch (Exception iCloseExc) { }
            }

            Globals.alert(1, "CopyFile failed:" + iSrc.getCanonicalFile() + " to "+ iDest.getCanonicalFile());


            return false;

        }
    }

    /**
     * Reads every line, with terminators stripped by BufferedReader, then drops one trailing empty
     * line: "a\n\n" gives {"a"}. Any error prints a trace and returns null. An empty file reaches
     * get(-1), which throws into the catch, so it also returns null.
     */
    public static String[] getFileLines(String iFilePath) {

        // Get the lines of a file

        try {

            // Read the whole file into a vector
            Vector lFileStrings = new Vector();
            File lFile = new File(iFilePath);
            FileReader lFileRdr = new FileReader(lFile);
            BufferedReader lReader = new BufferedReader(lFileRdr);
            String lCurLine;
            while ((lCurLine = lReader.readLine()) != null) {
                lFileStrings.add(lCurLine);
            }
            lFileRdr.close();
            lReader.close();
            // End of reading the file lines.
            // Get rid of any trailing empty string
            int lCount = lFileStrings.size();
            if (((String) lFileStrings.get(lCount - 1)).length() == 0) {
                lFileStrings.remove(lCount - 1);
                lCount--;
            }

            // Build return array
            String[] lRetArr = new String[lCount];
            for (int i = 0; i < lCount; i++) {
                lRetArr[i] = (String) lFileStrings.get(i);
            }

            return lRetArr;
        } catch (Exception iExc) {
            iExc.printStackTrace();

        }
        return null;
    }

    /**
     * Creates any missing parent folders and the file, then overwrites it with one println per
     * element, so getFileLines reads the same lines back, apart from a final empty one. Elements
     * must be Strings, and a ClassCastException or any I/O exception returns false.
     */
    public static boolean writeFileLines(String iFilePath, Vector iLineList) {

        // Write the lines to a file

        try {


            File lFile = new File(iFilePath);

            if (lFile.exists() == false) {
                // Make sure folder structure exists


                File lParentDir = lFile.getParentFile();
                if (lParentDir != null) {
                    lParentDir.mkdirs();
                }


                lFile.createNewFile();
            }

            FileOutputStream lFileOutput = new FileOutputStream(lFile);
            // Autoflush is on, so each println pushes its line to the file as it is written.
            PrintStream lPrintStream = new PrintStream(lFileOutput, true);
            int iLen = iLineList.size();
            for (int i = 0; i < iLen; i++) {
                lPrintStream.println((String) iLineList.get(i));
            }

            // PrintStream does not throw IOException but records it, so checkError, which also
            // flushes, is the only write status. It is read before close.
            boolean lWriteError = lPrintStream.checkError();
            lPrintStream.close();
            lFileOutput.close();

            return !lWriteError;

        } catch (Exception iExc) {

            iExc.printStackTrace();
            return false;

        }


    }

    /**
     * The extension is set through a static setter on qFileFilter before the filter is built, so
     * it lives on the class rather than on the instance passed to list. The result holds bare
     * names, not full paths. A missing path or any exception returns null.
     */
    public static String[] getFileList(String iPath, String iExtension) {

        // Returns the folder's files with the given extension

        try {


            // Get the files
            qFileFilter.setFileExt(iExtension);
            File lFilePath = new File(iPath);
            if (lFilePath.exists()) {
                return lFilePath.list(new qFileFilter());
            }
        } catch (Exception iExc) {

            iExc.printStackTrace();
        }
        return null;
    }
}

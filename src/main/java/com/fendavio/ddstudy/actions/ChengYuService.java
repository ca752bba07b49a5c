/*
 * Filters the loaded idioms into a caller's list according to a kind name taken from DataService.
 * "全部" copies every idiom. For any other kind, the first character of the name picks how the
 * kind's words are used. With 'A', the words are the idioms themselves and are looked up by name.
 * With 'B', an idiom matches if its name contains any of the words. With 'C', the first word names
 * a character pattern, and each idiom name is tested against it by one of the private pattern
 * checks.
 */
package com.fendavio.ddstudy.actions;

import com.fendavio.ddstudy.models.ChengYuModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChengYuService {

    public static void fetchItemsByKind(List<ChengYuModel> items, String kind) {
        if (items == null) {
            items = new ArrayList<>();
        } else {
            // The list is cleared in place so the caller's reference sees the new results.
            items.clear();
        }
        if (kind.equals("全部")) {
            for (Map.Entry<String, ChengYuModel> item : DataService.mapChengYu.entrySet()) {
                items.add(item.getValue());
            }
        } else {
            char chType = kind.charAt(0);
            List<String> words = DataService.mapChengYuKinds.get(kind);
            //分类中直接列出的成语
            if (chType == 'A') {
                // Words with no entry in mapChengYu are skipped.
                for (String word : words) {
                    ChengYuModel chengYuModel = DataService.mapChengYu.get(word);
                    if (chengYuModel != null) {
                        items.add(chengYuModel);
                    }
                }
            } else if (chType == 'B') {
                for (Map.Entry<String, ChengYuModel> item : DataService.mapChengYu.entrySet()) {
                    if (containsAny(item.getKey(), words)) {
                        items.add(item.getValue());
                    }
                }
            } else if (chType == 'C') {
                for (Map.Entry<String, ChengYuModel> item : DataService.mapChengYu.entrySet()) {
                    boolean isOK = false;
                    // Only the first word of a 'C' kind is read. A pattern name not listed below
                    // leaves isOK false, so that kind yields no idioms.
                    switch (words.get(0)) {
                        case "AABB":
                            isOK = fetchAABB(item.getKey());
                            break;
                        case "ABCC":
                            isOK = fetchABCC(item.getKey());
                            break;
                        case "ABAC":
                            isOK = fetchABAC(item.getKey());
                            break;
                        case "AABC":
                            isOK = fetchAABC(item.getKey());
                            break;
                        case "ABB":
                            isOK = fetchABB(item.getKey());
                            break;
                        case "AXXA":
                            isOK = fetchAXXA(item.getKey());
                            break;
                        case "XBXB":
                            isOK = fetchXBXB(item.getKey());
                            break;
                        case "XXCC":
                            isOK = fetchXXCC(item.getKey());
                            break;
                    }
                    if (isOK) {
                        items.add(item.getValue());
                    }
                }
            }
        }

    }

    private static boolean fetchAABB(String name) {
        // Matches names whose first two characters are equal and whose last two are equal, in the
        // form XXYY.
        return (name.length() >= 4 && name.charAt(0) == name.charAt(1) && name.charAt(2) == name.charAt(3));
    }

    private static boolean fetchABCC(String name) {
        // Requires the first two characters to differ, so XXYY names fail, while the last two must
        // match.
        return (name.length() >= 4 && name.charAt(0) != name.charAt(1) && name.charAt(2) == name.charAt(3));
    }

    private static boolean fetchABAC(String name) {
        // Requires the first and third characters to match and the second and fourth to differ, so
        // XYXZ matches but XYXY does not.
        return (name.length() >= 4 && name.charAt(0) == name.charAt(2) && name.charAt(1) != name.charAt(3));
    }

    private static boolean fetchAABC(String name) {
        // Requires the first two characters to match and the last two to differ, so XXYY names
        // fail.
        return (name.length() >= 4 && name.charAt(0) == name.charAt(1) && name.charAt(2) != name.charAt(3));
    }

    private static boolean fetchABB(String name) {
        // Checks only the first three characters, so a four-character name such as XYYZ also
        // matches.
        return (name.length() >= 3 && name.charAt(0) != name.charAt(1) && name.charAt(1) == name.charAt(2));
    }

    private static boolean fetchAXXA(String name) {
        // Compares the first character with the last, whatever the length, as long as it is at
        // least 3.
        return (name.length() >= 3 && name.charAt(0) == name.charAt(name.length() - 1));
    }

    private static boolean fetchXBXB(String name) {
        // Tests only the second and fourth characters, so it also matches names that the ABAC
        // check accepts.
        return (name.length() >= 4 && name.charAt(1) == name.charAt(3));
    }

    private static boolean fetchXXCC(String name) {
        // Tests only the third and fourth characters, so XXYY and XYZZ names both match.
        return (name.length() >= 4 && name.charAt(2) == name.charAt(3));
    }

    /**
     * Returns true at the first word that appears anywhere in name; an empty word list gives
     * false.
     */
    static boolean containsAny(String name, List<String> words) {
        boolean bln = false;
        for (String str : words) {
            if (name.contains(str)) {
                bln = true;
                break;
            }
        }
        return bln;
    }
}

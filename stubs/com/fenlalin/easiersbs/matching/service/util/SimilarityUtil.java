// Stand-in for the EasierSBS matching library: splits ids and queries into words.
package com.fenlalin.easiersbs.matching.service.util;

import java.util.ArrayList;
import java.util.List;

public class SimilarityUtil {

    /**
     * @return the words of the text, split at spaces, punctuation and camelCase boundaries
     */
    public static List<String> splitInWords(String text) {
        List<String> words = new ArrayList<String>();
        for (String word : text.split("[^\\p{L}\\p{N}]+|(?<=\\p{Ll})(?=\\p{Lu})")) {
            if (!word.isEmpty())
                words.add(word);
        }
        return words;
    }
}

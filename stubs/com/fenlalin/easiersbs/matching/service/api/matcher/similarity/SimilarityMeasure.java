// Stand-in for the EasierSBS matching library: rates how well two word lists match, two words matching when their
// Levenshtein distance, case ignored, is within the limit.
package com.fenlalin.easiersbs.matching.service.api.matcher.similarity;

import java.util.List;

public class SimilarityMeasure {

    private int levenshteinLimit;

    public SimilarityMeasure(int levenshteinLimit) {
        this.levenshteinLimit = levenshteinLimit;
    }

    /**
     * @return the share of the words of both lists that match a word of the other list, from 0 to 1
     */
    public double measureSimilarity(List<String> words, List<String> expectedWords) {
        int total = words.size() + expectedWords.size();
        return total == 0 ? 0 : (double) (countMatching(words, expectedWords) + countMatching(expectedWords, words)) / total;
    }

    private int countMatching(List<String> words, List<String> others) {
        int count = 0;
        for (String word : words) {
            for (String other : others) {
                if (distance(word.toLowerCase(), other.toLowerCase()) <= levenshteinLimit) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    private static int distance(String a, String b) {
        int[] row = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++)
            row[j] = j;
        for (int i = 1; i <= a.length(); i++) {
            int diagonal = row[0];
            row[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int above = row[j];
                row[j] = Math.min(Math.min(row[j] + 1, row[j - 1] + 1), diagonal + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
                diagonal = above;
            }
        }
        return row[b.length()];
    }
}

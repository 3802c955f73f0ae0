// Stand-in for the EasierSBS matching library: the factory of its similarity measures.
package com.fenlalin.easiersbs.matching.service.api;

import com.fenlalin.easiersbs.matching.service.api.matcher.similarity.SimilarityMeasure;

public interface SBSFactory {

    SimilarityMeasure newSimilarityMeasure(String similarityType, int levenshteinLimit) throws EasierSBSException;
}

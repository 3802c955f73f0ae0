// Stand-in for the EasierSBS matching library: knows the "levenshtein" similarity type only.
package com.fenlalin.easiersbs.matching.service;

import com.fenlalin.easiersbs.matching.service.api.EasierSBSException;
import com.fenlalin.easiersbs.matching.service.api.SBSFactory;
import com.fenlalin.easiersbs.matching.service.api.matcher.similarity.SimilarityMeasure;

public class SBSFactoryImpl implements SBSFactory {

    private static final SBSFactoryImpl INSTANCE = new SBSFactoryImpl();

    public static SBSFactoryImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public SimilarityMeasure newSimilarityMeasure(String similarityType, int levenshteinLimit) throws EasierSBSException {
        if (!"levenshtein".equals(similarityType))
            throw new EasierSBSException("Unknown similarity type: " + similarityType);
        return new SimilarityMeasure(levenshteinLimit);
    }
}

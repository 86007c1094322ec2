package com.dto;

/**
 * The featured phrases of the home screen (HomeActivity keeps the phrases themselves as
 * RandomPhrase rows).
 */
public class FeaturePhrases {
}

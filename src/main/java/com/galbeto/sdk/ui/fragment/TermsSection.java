/*
 * Page kinds a TermsAndPolicyFragment can show, picked by which argument key is present.
 */
package com.galbeto.sdk.ui.fragment;

 enum TermsSection {
	TERMS,
	PRIVACY,
	BILLING,
	SAFE_DATING
}

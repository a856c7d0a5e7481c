/*
 * Verification step that checks whether the Proguard stub class still works in the built app.
 * runTest makes a stub and reports pass or fail to the TestResults callback according to the
 * stub's flag. getOutputTargets supplies a console error message and a status bundle for this
 * test, added in that order.
 */
package com.cyratra.android.integration_verifier.testing.tests;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cyratra.android.integration_verifier.testing.VerificationTest;
import com.cyratra.android.integration_verifier.testing.output_connector.VerificationOutputTarget;
import com.cyratra.android.integration_verifier.testing.output_connector.VerificationOutputTargets;
import com.cyratra.android.integration_verifier.testing.tests.proguard_stub.ProguardVerificationStub;
import com.cyratra.android.integration_verifier.utility.IntegrationTypeNameParser;

/**
 * class responsible for testing Proguard integration
 */

public class ProguardVerificationTest extends VerificationTest {

    /**
     * printAfter and isEssentialTest go to VerificationTest unchanged.
     */
    public ProguardVerificationTest(int printAfter, boolean isEssentialTest) {
        super(printAfter, isEssentialTest);
    }

    @Override
    public void runTest(@Nullable Context context, @Nullable Bundle bundleParams, @NonNull TestResults testResults) {
        // A false flag counts as failure. The pass callback receives the test name, while
        // onTestFailed takes no argument.
        boolean doesStubFailVerification = !checkStub();

        if (doesStubFailVerification) {
            testResults.onTestFailed();
        } else {
            testResults.onTestPassed(getTestName());
        }
    }

    /**
     * Returns the flag of a freshly created stub, so no state is kept between runs.
     */
    private boolean checkStub() {
        // Reads the flag of the Proguard verification stub.
        return new ProguardVerificationStub().getFlag();
    }

    @Override
    public VerificationOutputTargets getOutputTargets(@Nullable Bundle inputFromStep) {
        VerificationOutputTargets outputTargets = new VerificationOutputTargets();

        // Error message
        Bundle logBundle = new Bundle();
        // The same message text is used again for the status bundle below, so a wording change
        // must be made in both places.
        logBundle.putString("consoleOutput_key_log_error_string", "ProguardVerificationTest | Class ProguardVerificationStub not found post obfuscation. Did you use the latest Taboola Proguard instructions?");
        // The console and status targets are told apart only by the integer passed with each
        // bundle.
        VerificationOutputTarget consoleTarget = new VerificationOutputTarget(2, logBundle);
        outputTargets.add(consoleTarget);

        // When inputFromStep is null, the integration type falls back to 0 before being mapped to
        // a name. A bundle without the key also yields 0, because Bundle.getInt defaults to 0.
        Bundle testStatus = buildTestStatusBundle(IntegrationTypeNameParser.getName(inputFromStep != null ? inputFromStep.getInt("integration_verifier_key_integrationType") : 0),
                "ProguardVerification", // Test Name
                "ProguardVerificationTest | Class ProguardVerificationStub not found post obfuscation. Did you use the latest Taboola Proguard instructions?"); // Message to show if (red) Test Status
        VerificationOutputTarget statusTarget = new VerificationOutputTarget(3, testStatus);
        outputTargets.add(statusTarget);

        return outputTargets;
    }


}

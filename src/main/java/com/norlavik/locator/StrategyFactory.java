/*
 * Static entry points that ask the native side for strategy vectors, passing the InputManager both
 * as a pointer and as an object.
 */
package com.norlavik.locator;

/**
 * Builds the strategy set of a Locator for each mode. Each result is a new vector owned by the
 * caller.
 */
public class StrategyFactory {
  /**
   * Replays the positions of the Locator's simulation file (LocatorParams.getKSimulationFilePath).
   */
  public static CppVectorOfILocatorStrategyPtrs getEvaluationStrategy(InputManager inputManager) {
    return new CppVectorOfILocatorStrategyPtrs(indoorslocatorJNI.StrategyFactory_getEvaluationStrategy(InputManager.getCPtr(inputManager), inputManager), true);
  }

  public static CppVectorOfILocatorStrategyPtrs getProximityStrategies(InputManager inputManager) {
    // The true flag makes the returned wrapper own the native vector, so the vector is freed when
    // the wrapper is deleted.
    return new CppVectorOfILocatorStrategyPtrs(indoorslocatorJNI.StrategyFactory_getProximityStrategies(InputManager.getCPtr(inputManager), inputManager), true);
  }

  public static CppVectorOfILocatorStrategyPtrs getBufferCombinerStrategies(InputManager inputManager) {
    return new CppVectorOfILocatorStrategyPtrs(indoorslocatorJNI.StrategyFactory_getBufferCombinerStrategies(InputManager.getCPtr(inputManager), inputManager), true);
  }
}

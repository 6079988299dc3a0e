/*
 * Returns true when ignoreValue is set or versionCode is null; otherwise it returns whether
 * minSupportedVersion is at least versionCode.
 */
package app.dealer

import app.facade.AppInfoRepository

public class VersionCheckUseCase(
	private val appInfoRepository: AppInfoRepository
) {
	public fun isVersionSupported(minSupportedVersion: Int, ignoreValue: Boolean): Boolean {
		return if (ignoreValue) true else appInfoRepository.versionCode?.let { minSupportedVersion >= it } ?: true
	}
}

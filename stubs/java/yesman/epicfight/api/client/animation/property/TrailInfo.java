// Stand-in for Epic Fight's trail settings.
package yesman.epicfight.api.client.animation.property;

public record TrailInfo(int interpolateCount, int trailLifetime) {}

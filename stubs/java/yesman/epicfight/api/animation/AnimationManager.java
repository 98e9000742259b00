// Stand-in for Epic Fight's animation manager.
package yesman.epicfight.api.animation;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;

public class AnimationManager {
    public static class AnimationAccessor<A extends StaticAnimation> implements AssetAccessor<A> {
        private final ResourceLocation id;
        private final Function<AnimationAccessor<A>, A> factory;
        private A animation;

        public AnimationAccessor(ResourceLocation id, Function<AnimationAccessor<A>, A> factory) {
            this.id = id;
            this.factory = factory;
        }

        @Override public ResourceLocation registryName() { return id; }

        @Override
        public A get() {
            if (animation == null) animation = factory.apply(this);
            return animation;
        }
    }

    public record AnimationBuilder(String namespace) {
        public <A extends StaticAnimation> AnimationAccessor<A> nextAccessor(String path, Function<AnimationAccessor<A>, A> factory) {
            return new AnimationAccessor<>(new ResourceLocation(namespace, path), factory);
        }
    }

    public static class AnimationRegistryEvent extends Event {
        public void newBuilder(String namespace, Consumer<AnimationBuilder> build) { build.accept(new AnimationBuilder(namespace)); }
    }
}

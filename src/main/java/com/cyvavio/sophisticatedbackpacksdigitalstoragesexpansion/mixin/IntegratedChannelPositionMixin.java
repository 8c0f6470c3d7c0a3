/*
 * Intercepts each disablePosition and enablePosition call inside five channel-adapter methods:
 * getMaxQuantity, insert, both extract overloads and finalizeExtraction. Every call still reaches
 * the network. The acquire hook checks the position's state before delegating and reports only a
 * real enabled-to-disabled change. The release hook always reports after delegating. As a result,
 * disabling an already-disabled position and then enabling it produces a release with no preceding
 * acquire. @Pseudo lets the mixin target the class by name without compiling against it, and
 * remap=false leaves method names and descriptors as written.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.IntegratedPositionScope;

import org.cyclops.integrateddynamics.api.network.IPositionedAddonsNetworkIngredients;
import org.cyclops.integrateddynamics.api.part.PartPos;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Brackets the temporary disable/enable position pairs in Integrated Dynamics'
 * {@code IngredientChannelAdapter} and reports them to {@link IntegratedPositionScope}.
 * A disable only counts as acquired when the position was enabled before the call.
 */
@Pseudo
@Mixin(targets = "org.cyclops.integrateddynamics.core.network.IngredientChannelAdapter", remap = false, priority = 1100)
public abstract class IntegratedChannelPositionMixin {
    /**
     * network and pos are the receiver and argument of the intercepted disablePosition call at
     * each listed site.
     */
    @WrapOperation(method = {
        "getMaxQuantity()J",
        "insert(Ljava/lang/Object;Ljava/lang/Object;Lnet/neoforged/neoforge/transfer/transaction/TransactionContext;)Ljava/lang/Object;",
        "extract(JLnet/neoforged/neoforge/transfer/transaction/TransactionContext;)Ljava/lang/Object;",
        "extract(Ljava/lang/Object;Ljava/lang/Object;Lnet/neoforged/neoforge/transfer/transaction/TransactionContext;)Ljava/lang/Object;",
        "finalizeExtraction(Ljava/lang/Object;Ljava/lang/Object;Lorg/apache/commons/lang3/tuple/Pair;Lnet/neoforged/neoforge/transfer/transaction/TransactionContext;)Ljava/lang/Object;"
    }, at = @At(value = "INVOKE",
        target = "Lorg/cyclops/integrateddynamics/api/network/IPositionedAddonsNetworkIngredients;disablePosition(Lorg/cyclops/integrateddynamics/api/part/PartPos;)V"), remap = false)
    private void digitalStorage$acquire(IPositionedAddonsNetworkIngredients<?, ?> network, PartPos pos,
            Operation<Void> original) {
        // The state must be read before the call, because afterwards the position is disabled
        // either way. Example: if the position is already disabled this is false, so the call
        // still runs but no acquire is reported.
        boolean changesExposedState = !network.isPositionDisabled(pos);
        original.call(network, pos);
        if (changesExposedState) {
            IntegratedPositionScope.acquired(network, pos);
        }
    }

    /**
     * The release counterpart, targeting enablePosition in the same five methods.
     */
    @WrapOperation(method = {
        "getMaxQuantity()J",
        "insert(Ljava/lang/Object;Ljava/lang/Object;Lnet/neoforged/neoforge/transfer/transaction/TransactionContext;)Ljava/lang/Object;",
        "extract(JLnet/neoforged/neoforge/transfer/transaction/TransactionContext;)Ljava/lang/Object;",
        "extract(Ljava/lang/Object;Ljava/lang/Object;Lnet/neoforged/neoforge/transfer/transaction/TransactionContext;)Ljava/lang/Object;",
        "finalizeExtraction(Ljava/lang/Object;Ljava/lang/Object;Lorg/apache/commons/lang3/tuple/Pair;Lnet/neoforged/neoforge/transfer/transaction/TransactionContext;)Ljava/lang/Object;"
    }, at = @At(value = "INVOKE",
        target = "Lorg/cyclops/integrateddynamics/api/network/IPositionedAddonsNetworkIngredients;enablePosition(Lorg/cyclops/integrateddynamics/api/part/PartPos;)V"), remap = false)
    private void digitalStorage$release(IPositionedAddonsNetworkIngredients<?, ?> network, PartPos pos,
            Operation<Void> original) {
        // Enabling happens first, so the position is already exposed again when the release is
        // reported.
        original.call(network, pos);
        IntegratedPositionScope.released(network, pos);
    }
}
